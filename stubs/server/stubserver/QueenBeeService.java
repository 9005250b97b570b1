// Stand-in for the app's server (QueenBeeService): adverts, the info feed, regions and industries, rankings, district
// queens, district ad slots, bidding ad positions, broadcast minutes and map bubbles.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubserver.MyService.map;

/** Queen bee and advert paths. Prices are yuan. */
final class QueenBeeService {
	static void register(StubServer s) {
		s.route("QueenBeeService/GetOneAdvert", QueenBeeService::oneAdvert);
		s.route("QueenBeeService/GetMessageList", QueenBeeService::infoList);
		s.route("QueenBeeService/GetFacilitateDetail", QueenBeeService::infoDetail);
		s.route("QueenBeeService/GetCommentList", r -> {
			r.user();
			List<Object> rows = new ArrayList<>();
			for (State.Comment c : r.st.comments)
				if (c.DataType == 1 && c.DataId == r.intParam("id")) {
					Map<String, Object> row = IndexService.commentRow(r.st, c);
					row.put("UserImg", row.get("HeadImg"));
					rows.add(0, row);
				}
			return r.page(rows);
		});
		s.route("QueenBeeService/GetIndustryList", r -> r.st.data("industries"));
		s.route("QueenBeeService/GetAreaList", r -> {
			List<Object> rows = new ArrayList<>();
			for (Map<?, ?> a : children(r.st, r.intParam("parentId"))) rows.add(map("Id", String.valueOf(a.get("Id")), "FullName", a.get("FullName")));
			return rows;
		});
		s.route("QueenBeeService/GetAllAreaList", r -> tree(r.st, 0, 3));
		s.route("QueenBeeService/GetAllCityList", r -> {
			List<Object> rows = new ArrayList<>();
			for (Map<?, ?> p : children(r.st, 0))
				for (Map<?, ?> c : children(r.st, (Integer) p.get("Id"))) rows.add(map("Id", String.valueOf(c.get("Id")), "FullName", c.get("FullName")));
			return rows;
		});
		s.route("QueenBeeService/GetUserRankList", QueenBeeService::rankList);
		s.route("QueenBeeService/GetQueenBeeInfo", QueenBeeService::queenHall);
		s.route("QueenBeeService/GetQueenBeeeExplain", r -> r.st.data("queenExplain"));
		s.route("QueenBeeService/GetQueenWelfareExplain", r -> r.st.data("queenWelfare"));
		s.route("QueenBeeService/GetQueenList", QueenBeeService::queenList);
		s.route("QueenBeeService/BuyQueenBee", QueenBeeService::buyQueen);
		s.route("QueenBeeService/BidPriceQueenBee", QueenBeeService::bidQueen);
		s.route("QueenBeeService/GetAdvertInfo", QueenBeeService::advertInfo);
		s.route("QueenBeeService/GetBuyAdvertisingInfo", r -> {
			r.user();
			return map("MaxBuyDays", r.st.data("partnerMaxDays"), "Price", slotPrice(r.st, slot(r.st, r.intParam("id"))));
		});
		s.route("QueenBeeService/BuyAdvert", QueenBeeService::buyAdvert);
		s.route("QueenBeeService/ReleaseAdvertis", QueenBeeService::releaseAdvert);
		s.route("QueenBeeService/UpdateAdvert", QueenBeeService::releaseAdvert);
		s.route("QueenBeeService/DeleteAdvert", r -> {
			r.st.adverts.remove(myAdvert(r, r.user()));
			return new StubServer.Reply("删除成功", null);
		});
		s.route("QueenBeeService/GetBidAdvertList", r -> {
			r.user();
			List<Object> rows = new ArrayList<>();
			for (Object o : (List<?>) r.st.data("adPositions")) {
				Map<String, Object> row = map("ExpireTime", "0001-01-01 00:00:00", "BidPriceList", new ArrayList<>());
				for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) row.put((String) e.getKey(), e.getValue());
				rows.add(row);
			}
			return rows;
		});
		s.route("QueenBeeService/GetBidAdvertRecord", r -> {
			r.user();
			int[] a = area(r);
			List<Object> bids = new ArrayList<>();
			for (State.Advert ad : r.st.adverts)
				if (ad.Kind == r.intParam("id") && ad.ProvinceId == a[0] && ad.CityId == a[1] && ad.CountyId == a[2]) {
					State.User bidder = r.st.byId(ad.UserId);
					bids.add(map("Id", String.valueOf(ad.Id), "UserId", String.valueOf(ad.UserId), "UserName", bidder.NickName, "HeadImg", bidder.HeadImg,
							"Money", String.format("%.2f", ad.Price), "Days", String.valueOf(ad.Days), "AddTime", ad.AddTime, "ExpireTime", ad.ExpireTime));
				}
			return map("BidPriceList", r.page(bids));
		});
		s.route("QueenBeeService/GetBidAdvertByAreaList", r -> {
			r.user();
			int kind = r.intParam("type");
			int[] a = area(r);
			Map<?, ?> pos = position(r.st, kind);
			State.Advert on = current(r.st, kind, a);
			return map("Id", String.valueOf(kind), "Money", positionPrice(r.st, kind, a), "Days", String.valueOf(pos.get("Days")),
					"StartTime", pos.get("StartTime"), "EndTime", pos.get("EndTime"), "ExpireTime", on == null ? "0001-01-01 00:00:00" : on.ExpireTime);
		});
		s.route("QueenBeeService/AddAdvertInfo", QueenBeeService::addAdvert);
		s.route("QueenBeeService/GetBroadcastInfo", r -> {
			r.user();
			int[] a = area(r);
			String prefix = day(r.param("buyTime")) + String.format(" %02d:", r.intParam("hours")), now = State.now().substring(0, 16);
			List<Object> minutes = new ArrayList<>();
			for (int i = 0; i < 60; i++) {
				String t = prefix + String.format("%02d", i);
				minutes.add(map("MinuteNum", i, "IsBuy", taken(r.st, a, t), "IsDisable", t.compareTo(now) < 0, "IsSelected", false));
			}
			return map("Id", "5", "Title", position(r.st, 5).get("Name"), "Price", positionPrice(r.st, 5, a), "IsSelected", false, "MinuList", minutes);
		});
		s.route("QueenBeeService/BuyBroadcast", QueenBeeService::buyBroadcast);
		s.route("QueenBeeService/BuyBubble", QueenBeeService::buyBubble);
		s.route("QueenBeeService/ReadBubble", r -> {
			State.User u = r.user();
			for (State.Bubble b : r.st.bubbles) if (b.Id == r.intParam("id")) r.st.extra(u).ReadBubbles.add(b.Id);
			return null;
		});
	}

	// ---- regions ----

	/** Provinces (parent 0) or the children of a province or city. */
	@SuppressWarnings("unchecked")
	static List<Map<?, ?>> children(State st, int parent) {
		Object l = parent == 0 ? st.data("regions") : st.region(parent) == null ? null : st.region(parent).get("Children");
		return l == null ? new ArrayList<>() : (List<Map<?, ?>>) l;
	}

	private static List<Object> tree(State st, int parent, int depth) {
		List<Object> rows = new ArrayList<>();
		for (Map<?, ?> a : children(st, parent)) {
			Map<String, Object> row = map("Id", String.valueOf(a.get("Id")), "FullName", a.get("FullName"));
			if (depth > 1) row.put("Children", tree(st, (Integer) a.get("Id"), depth - 1));
			rows.add(row);
		}
		return rows;
	}

	/** {provinceId, cityId, countyId} of the request (0 = all). */
	private static int[] area(Req r) {
		return new int[]{r.intParam("provinceId"), r.intParam("cityId"), r.intParam("countyId")};
	}

	/** The most specific id of an area. */
	private static int areaId(int[] a) {
		return a[2] != 0 ? a[2] : a[1] != 0 ? a[1] : a[0];
	}

	private static String areaName(State st, int[] a) {
		return a[0] == 0 ? "全国" : st.areaName(a[0]) + (a[1] == 0 ? "" : st.areaName(a[1])) + (a[2] == 0 ? "" : st.areaName(a[2]));
	}

	/** True if an ad for area b (0 = wider) shows at the place a. */
	private static boolean covers(int[] b, int[] a) {
		for (int i = 0; i < 3; i++) if (b[i] != 0 && b[i] != a[i]) return false;
		return true;
	}

	// ---- adverts ----

	private static String expire(int days) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	private static boolean active(State.Advert a) {
		return a.ExpireTime.compareTo(State.now()) > 0;
	}

	/** The unexpired ad of a position in exactly that area, or null. */
	private static State.Advert current(State st, int kind, int[] a) {
		for (State.Advert ad : st.adverts)
			if (ad.Kind == kind && ad.ProvinceId == a[0] && ad.CityId == a[1] && ad.CountyId == a[2] && active(ad)) return ad;
		return null;
	}

	/** Ads of a kind (1 splash, 2 home banner, 3 home pop-up, 4 sign-in banner) bought for the caller's place, most local first; else the defaults. */
	private static Object oneAdvert(Req r) {
		int kind = r.intParam("type");
		int[] at = r.st.areaAt(r.doubleParam("latitude"), r.doubleParam("longitude"));
		List<State.Advert> shown = new ArrayList<>();
		for (State.Advert ad : r.st.adverts)
			if (ad.Kind == kind && active(ad) && !ad.DataImg.isEmpty() && covers(new int[]{ad.ProvinceId, ad.CityId, ad.CountyId}, at)) shown.add(ad);
		shown.sort(Comparator.comparingInt((State.Advert ad) -> (ad.ProvinceId == 0 ? 0 : 1) + (ad.CityId == 0 ? 0 : 1) + (ad.CountyId == 0 ? 0 : 1))
				.thenComparing(ad -> ad.AddTime).reversed());
		List<Object> rows = new ArrayList<>();
		for (State.Advert ad : shown) rows.add(map("Id", String.valueOf(ad.Id), "CoverImgUrl", ad.DataImg, "UrlAddress", ad.DataUrl));
		if (rows.isEmpty()) {
			Object d = ((Map<?, ?>) r.st.data("adverts")).get(String.valueOf(kind));
			if (d != null) rows.addAll((List<?>) d);
		}
		return rows;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> position(State st, int kind) {
		for (Object o : (List<?>) st.data("adPositions"))
			if (String.valueOf(kind).equals(((Map<?, ?>) o).get("Id"))) return (Map<String, Object>) o;
		throw new Fail(300, "广告位不存在");
	}

	/** Position price (per day; per minute for broadcasts) scaled by the area's reach. */
	private static double positionPrice(State st, int kind, int[] a) {
		List<?> factors = (List<?>) st.data("adAreaFactor");
		int level = a[2] != 0 ? 3 : a[1] != 0 ? 2 : a[0] != 0 ? 1 : 0;
		return ((Number) position(st, kind).get("Money")).doubleValue() * ((Number) factors.get(level)).doubleValue();
	}

	/** Buys a bidding position (1-4) in an area for days; an auction position takes the bid instead. */
	private static Object addAdvert(Req r) {
		State.User u = r.user();
		int kind = r.intParam("advertId"), days = Math.max(1, r.intParam("days"));
		int[] a = area(r);
		if (kind < 1 || kind > 4) throw new Fail(300, "广告位不存在");
		boolean auction = Boolean.TRUE.equals(position(r.st, kind).get("IsBidPrice"));
		double price = positionPrice(r.st, kind, a), amount = auction ? r.doubleParam("money") : price * days;
		State.Advert on = current(r.st, kind, a);
		if (!auction && on != null) throw new Fail(300, "该广告位已被购买，到期时间为" + on.ExpireTime);
		if (auction && amount < price) throw new Fail(300, "出价不能低于" + String.format("%.2f", price) + "元");
		String img = r.st.saveImage(r.param("imgUrl")), url = r.param("urlAddress");
		return r.st.newOrder(u, amount, r.intParam("payType"), r.param("payPwd"), () -> {
			State.Advert ad = newAdvert(r.st, u, kind, a, days, auction ? amount : price);
			ad.DataImg = img;
			ad.DataUrl = url;
		});
	}

	private static State.Advert newAdvert(State st, State.User u, int kind, int[] a, int days, double price) {
		State.Advert ad = new State.Advert();
		ad.Id = st.nextId();
		ad.UserId = u.Id;
		ad.Kind = kind;
		ad.ProvinceId = a[0];
		ad.CityId = a[1];
		ad.CountyId = a[2];
		ad.Days = days;
		ad.Price = price;
		ad.ExpireTime = expire(days);
		st.adverts.add(0, ad);
		return ad;
	}

	/** My ad by its id, or my unexpired ad on a district slot id. */
	private static State.Advert myAdvert(Req r, State.User u) {
		for (State.Advert ad : r.st.adverts)
			if (ad.UserId == u.Id && (ad.Id == r.intParam("id") || ad.Kind == 0 && ad.SlotId == r.intParam("id") && active(ad))) return ad;
		throw new Fail(300, "广告不存在");
	}

	/** Sets picture, title and link of my ad; a queen's own (agent-only) slot gets an ad for her term. */
	private static Object releaseAdvert(Req r) {
		State.User u = r.user();
		if (r.param("title").trim().isEmpty()) throw new Fail(300, "请输入标题");
		State.Advert ad;
		try {
			ad = myAdvert(r, u);
		} catch (Fail f) {
			Map<String, Object> s = slot(r.st, r.intParam("id"));
			int area = r.intParam("id") / 100;
			if (((Number) s.get("AdvertiType")).intValue() != 1 || !Integer.valueOf(u.Id).equals(r.st.queens.get(area))) throw f;
			ad = newAdvert(r.st, u, 0, new int[]{0, 0, area}, 365, 0);
			ad.SlotId = r.intParam("id");
			ad.ExpireTime = queenExpire(r.st, area);
		}
		String img = r.st.saveImage(r.param("coverImg"));
		if (img.isEmpty() && ad.DataImg.isEmpty()) throw new Fail(300, "请选择图片");
		if (!img.isEmpty()) ad.DataImg = img;
		ad.DataTitle = r.param("title").trim();
		ad.DataUrl = r.param("urlAddress");
		return new StubServer.Reply("上传成功", null);
	}

	/** My unexpired ads (MyService/GetMyAdvertisementList). */
	static Object myAdverts(Req r) {
		State.User u = r.user();
		List<Object> rows = new ArrayList<>();
		for (State.Advert ad : r.st.adverts)
			if (ad.UserId == u.Id && active(ad)) {
				int[] a = ad.Kind == 0 ? new int[]{0, 0, ad.SlotId / 100} : new int[]{ad.ProvinceId, ad.CityId, ad.CountyId};
				rows.add(map("Id", String.valueOf(ad.Id), "UserId", ad.UserId, "DataTitle", ad.DataTitle, "DataImg", ad.DataImg, "DataUrl", ad.DataUrl,
						"AdvertiType", ad.Kind, "ProvinceId", ad.ProvinceId, "CityId", ad.CityId, "CountyId", ad.CountyId, "Price", ad.Price,
						"ExpireTime", ad.ExpireTime, "AddTime", ad.AddTime, "AreaName", ad.Kind == 0 ? r.st.areaName(a[2]) : areaName(r.st, a)));
			}
		return r.page(rows);
	}

	// ---- district slots (slot id = area id * 100 + index in data "partnerSlots") ----

	private static Map<String, Object> slot(State st, int id) {
		List<?> slots = (List<?>) st.data("partnerSlots");
		if (id % 100 >= slots.size() || st.region(id / 100) == null) throw new Fail(300, "广告位不存在");
		@SuppressWarnings("unchecked")
		Map<String, Object> s = (Map<String, Object>) slots.get(id % 100);
		return s;
	}

	private static double slotPrice(State st, Map<String, Object> s) {
		return ((Number) s.get("Price")).doubleValue();
	}

	/** The unexpired ad on a slot, or null. */
	private static State.Advert onSlot(State st, int id) {
		for (State.Advert ad : st.adverts) if (ad.Kind == 0 && ad.SlotId == id && active(ad)) return ad;
		return null;
	}

	private static String queenExpire(State st, int area) {
		String since = st.queenSince.get(area);
		return since == null ? "" : (Integer.parseInt(since.substring(0, 4)) + 1) + since.substring(4);
	}

	private static Object advertInfo(Req r) {
		State.User u = r.user();
		int area = areaId(area(r));
		Integer qid = r.st.queens.get(area);
		State.User q = qid == null ? null : r.st.byId(qid);
		List<Object> slots = new ArrayList<>();
		List<?> conf = (List<?>) r.st.data("partnerSlots");
		for (int i = 0; i < conf.size(); i++) {
			int id = area * 100 + i;
			Map<?, ?> c = (Map<?, ?>) conf.get(i);
			State.Advert ad = onSlot(r.st, id);
			int type = ((Number) c.get("AdvertiType")).intValue();
			String owner = ad != null ? String.valueOf(ad.UserId) : type == 1 && q != null ? String.valueOf(q.Id) : "0";
			slots.add(map("Id", String.valueOf(id), "UserId", owner, "AdvertiType", type, "Price", c.get("Price"), "SortNum", i,
					"CountyId", String.valueOf(area), "DataImg", ad == null ? "" : ad.DataImg, "DataTitle", ad == null ? "" : ad.DataTitle,
					"DataUrl", ad == null ? "" : ad.DataUrl, "ExpireTime", ad == null ? "" : ad.ExpireTime, "IsHave", ad != null));
		}
		int days = 0;
		if (q != null) {
			try {
				days = (int) Math.max(0, (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(queenExpire(r.st, area)).getTime() - System.currentTimeMillis()) / 86400000L);
			} catch (java.text.ParseException e) {
				days = 0;
			}
		}
		return map("Id", String.valueOf(area), "IsHaveQueenBee", q != null, "UserId", q == null ? "0" : String.valueOf(q.Id), "UserName", q == null ? "" : q.NickName,
				"HeadImg", q == null ? "" : q.HeadImg, "Sex", q == null ? 0 : q.Sex, "Days", days,
				"MoneyIncome", q == null ? "0.00" : String.format("%.2f", MyService.yuan(r.st.extra(q).QueenIncome)), "AdverList", slots);
	}

	/** Rents a free rentable slot for days; the district queen gets her share (data "queenShare" %). */
	private static Object buyAdvert(Req r) {
		State.User u = r.user();
		int id = r.intParam("id"), days = r.intParam("days"), max = ((Number) r.st.data("partnerMaxDays")).intValue();
		Map<String, Object> s = slot(r.st, id);
		if (((Number) s.get("AdvertiType")).intValue() <= 1) throw new Fail(300, "代理商专属广告位");
		if (onSlot(r.st, id) != null) throw new Fail(300, "该广告位已被租用");
		if (days < 1) throw new Fail(300, "最少购买1天");
		if (days > max) throw new Fail(300, "最多购买" + max + "天");
		double price = slotPrice(r.st, s);
		return r.st.newOrder(u, price * days, r.intParam("payType"), r.param("payPwd"), () -> {
			State.Advert ad = newAdvert(r.st, u, 0, new int[]{0, 0, id / 100}, days, price);
			ad.SlotId = id;
			Integer qid = r.st.queens.get(id / 100);
			State.User q = qid == null ? null : r.st.byId(qid);
			long share = Math.round(price * days * ((Number) r.st.data("queenShare")).intValue());
			if (q != null && share > 0) {
				r.st.addRecord(q, 0, MyService.REC_REWARD, share, "广告位收益");
				r.st.extra(q).QueenIncome += share;
			}
		});
	}

	// ---- broadcast minutes and bubbles ----

	/** "y-M-d" as "yyyy-MM-dd". */
	private static String day(String ymd) {
		String[] p = ymd.trim().split("-");
		if (p.length != 3) throw new Fail(300, "请选择时间");
		return String.format("%04d-%02d-%02d", Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()));
	}

	private static boolean taken(State st, int[] a, String minute) {
		for (State.Broadcast b : st.broadcasts)
			if (b.Paid && b.ProvinceId == a[0] && b.CityId == a[1] && b.CountyId == a[2] && b.Minutes.contains(minute)) return true;
		return false;
	}

	private static Object buyBroadcast(Req r) {
		State.User u = r.user();
		int[] a = area(r);
		if (r.param("contents").trim().isEmpty()) throw new Fail(300, "请输入广播内容");
		List<String> minutes = new ArrayList<>();
		try {
			for (JsonElement e : JsonParser.parseString(r.param("dataInfo")).getAsJsonArray()) {
				String prefix = day(e.getAsJsonObject().get("BuyTime").getAsString()) + String.format(" %02d:", e.getAsJsonObject().get("Hour").getAsInt());
				for (JsonElement x : e.getAsJsonObject().get("MinuteList").getAsJsonArray()) minutes.add(prefix + String.format("%02d", x.getAsInt()));
			}
		} catch (RuntimeException e) {
			throw new Fail(300, "请选择时间");
		}
		if (minutes.isEmpty()) throw new Fail(300, "请选择时间");
		String now = State.now().substring(0, 16);
		for (String t : minutes) if (taken(r.st, a, t) || t.compareTo(now) < 0) throw new Fail(300, "所选时间" + t + "不可购买");
		State.Broadcast b = new State.Broadcast();
		b.Id = r.st.nextId();
		b.UserId = u.Id;
		b.ProvinceId = a[0];
		b.CityId = a[1];
		b.CountyId = a[2];
		b.Contents = r.param("contents").trim();
		b.Minutes = minutes;
		State.Order o = r.st.newOrder(u, positionPrice(r.st, 5, a) * minutes.size(), r.intParam("payType"), r.param("payPwd"), () -> b.Paid = true);
		r.st.broadcasts.add(b);
		return o;
	}

	/** A bubble at a point between two dates (at least 30 days), priced per day. */
	private static Object buyBubble(Req r) {
		State.User u = r.user();
		State.Bubble b = new State.Bubble();
		b.StarTime = r.param("starTime").trim();
		b.EndTime = r.param("endTime").trim();
		long days;
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			days = (f.parse(b.EndTime).getTime() - f.parse(b.StarTime).getTime()) / 86400000L;
		} catch (java.text.ParseException e) {
			throw new Fail(300, "请选择购买开始时间");
		}
		if (days < 30) throw new Fail(300, "最少购买30天");
		b.ImgUrl = r.st.saveImage(r.param("imgUrl"));
		if (b.ImgUrl.isEmpty()) throw new Fail(300, "请选择图片");
		b.Id = r.st.nextId();
		b.UserId = u.Id;
		b.Latitude = r.doubleParam("latitude");
		b.Longitude = r.doubleParam("longitude");
		State.Order o = r.st.newOrder(u, ((Number) position(r.st, 6).get("Money")).doubleValue() * days, r.intParam("payType"), r.param("payPwd"), () -> b.Paid = true);
		r.st.bubbles.add(b);
		return o;
	}

	// ---- info feed ----

	private static Map<String, Object> infoRow(State st, State.Info i, State.User v, double lat, double lng) {
		State.User poster = st.byId(i.UserId);
		return map("Id", String.valueOf(i.Id), "UserId", String.valueOf(i.UserId), "OneTypeId", String.valueOf(i.OneTypeId),
				"TwoTypeId", String.valueOf(i.TwoTypeId), "SendType", i.Type, "Title", i.Title, "Phone", i.Phone, "Address", i.Address,
				"ImgUrlList", StubServer.GSON.toJson(i.ImgList), "Latitude", i.Latitude, "Longitude", i.Longitude, "AddTime", i.AddTime,
				"LookCount", i.LookCount, "GoodCount", st.count(st.likes, 1, i.Id), "CommentCount", st.commentCount(1, i.Id),
				"IsGood", st.mark(st.likes, 1, i.Id, v.Id) != null, "Distance", Math.round(State.distance(lat, lng, i.Latitude, i.Longitude)),
				"HeadImg", poster == null ? "" : poster.HeadImg, "UserName", poster == null ? "" : poster.NickName, "Sex", poster == null ? 0 : poster.Sex);
	}

	/** Newest first, filtered by words, industry and distance (type 1-3: within 1/3/5 km, 4: 10 km or more). */
	private static Object infoList(Req r) {
		State.User u = r.user();
		double lat = r.doubleParam("latitude"), lng = r.doubleParam("longitude");
		int type = r.intParam("type"), one = r.intParam("oneType"), two = r.intParam("twoType");
		String key = r.param("searchName").trim();
		List<Object> rows = new ArrayList<>();
		for (State.Info i : r.st.infos) {
			double d = State.distance(lat, lng, i.Latitude, i.Longitude);
			if ((one == 0 || i.OneTypeId == one) && (two == 0 || i.TwoTypeId == two) && (key.isEmpty() || i.Title.contains(key) || i.Address.contains(key))
					&& (type == 0 || type == 4 ? d >= (type == 4 ? 10000 : 0) : d <= new int[]{0, 1000, 3000, 5000}[Math.min(type, 3)]))
				rows.add(infoRow(r.st, i, u, lat, lng));
		}
		return r.page(rows);
	}

	private static Object infoDetail(Req r) {
		State.User u = r.user();
		State.Info i = r.st.info(r.intParam("id"));
		if (i == null) throw new Fail(300, "信息不存在");
		i.LookCount++;
		State.User poster = r.st.byId(i.UserId);
		Map<String, Object> m = infoRow(r.st, i, u, r.doubleParam("latitude"), r.doubleParam("longitude"));
		m.put("DistanceNum", m.remove("Distance"));
		m.put("ImgList", i.ImgList);
		m.put("Autograph", poster == null ? "" : poster.Autograph);
		m.put("IsCollection", r.st.mark(r.st.collections, 2, i.Id, u.Id) != null);
		return m;
	}

	// ---- rankings and queens ----

	/** Type 0 by honey earned, 1 by bee-group size (both levels). */
	private static Object rankList(Req r) {
		r.user();
		boolean byIncome = r.intParam("type") == 0;
		List<Object[]> all = new ArrayList<>();
		for (State.User x : r.st.users.values())
			if (!x.Phone.isEmpty() || !x.OpenID.isEmpty())
				all.add(new Object[]{x, byIncome ? MyService.income(r.st, x) : MyService.invitees(r.st, x, true).size() + MyService.invitees(r.st, x, false).size()});
		all.sort(Comparator.comparingDouble((Object[] o) -> ((Number) o[1]).doubleValue()).reversed());
		List<Object> rows = new ArrayList<>();
		for (Object[] o : all) {
			State.User x = (State.User) o[0];
			long v = ((Number) o[1]).longValue();
			rows.add(map("Id", String.valueOf(x.Id), "type", r.intParam("type"), "Name", x.NickName, "HeadImg", x.HeadImg,
					"IncomeMoney", String.format("%.2f", MyService.yuan(MyService.income(r.st, x))),
					"FansCount", String.valueOf(byIncome ? MyService.invitees(r.st, x, true).size() + MyService.invitees(r.st, x, false).size() : v)));
		}
		return r.page(rows);
	}

	private static Object queenHall(Req r) {
		State.User u = r.user();
		String expire = "";
		for (Map.Entry<Integer, Integer> q : r.st.queens.entrySet())
			if (q.getValue() == u.Id && (expire.isEmpty() || queenExpire(r.st, q.getKey()).compareTo(expire) < 0)) expire = queenExpire(r.st, q.getKey());
		return map("IsPanrtner", u.IsQueen, "Money", MyService.yuan(r.st.extra(u).QueenIncome), "HeadImg", u.HeadImg, "ExpireTime", expire,
				"AdvertList", r.st.data("queenHall"));
	}

	private static Map<?, ?> queenConf(State st) {
		return (Map<?, ?>) st.data("queen");
	}

	private static boolean auction(State st, int county) {
		for (Object o : (List<?>) queenConf(st).get("AuctionIds")) if (((Number) o).intValue() == county) return true;
		return false;
	}

	/** Districts (counties) of the chosen province and city, each sold to one queen. */
	private static Object queenList(Req r) {
		r.user();
		Map<?, ?> conf = queenConf(r.st);
		List<Object> rows = new ArrayList<>();
		for (Map<?, ?> p : children(r.st, 0)) {
			if (r.intParam("provinceId") != 0 && r.intParam("provinceId") != (Integer) p.get("Id")) continue;
			for (Map<?, ?> c : children(r.st, (Integer) p.get("Id"))) {
				if (r.intParam("cityId") != 0 && r.intParam("cityId") != (Integer) c.get("Id")) continue;
				for (Map<?, ?> k : children(r.st, (Integer) c.get("Id"))) {
					int id = (Integer) k.get("Id");
					Integer q = r.st.queens.get(id);
					rows.add(map("Id", id, "CountyId", id, "UserId", q == null ? 0 : q, "AreaName", k.get("FullName"), "CostMoeny", conf.get("Price"),
							"IsBiddingPrice", auction(r.st, id), "StartPrice", conf.get("StartPrice"), "StartTime", conf.get("StartTime"), "EndTime", conf.get("EndTime")));
				}
			}
		}
		return r.page(rows);
	}

	private static int county(Req r) {
		int id = r.intParam("id");
		Map<String, Object> k = r.st.region(id);
		if (k == null || k.containsKey("Children")) throw new Fail(300, "区域不存在");
		if (r.st.queens.containsKey(id)) throw new Fail(300, "该区域已售出");
		if (!r.user().IsRealName) throw new Fail(300, "请在更多设置中进行实名认证");
		return id;
	}

	/** Fixed price: the buyer becomes the district's queen for a year once paid. */
	private static Object buyQueen(Req r) {
		State.User u = r.user();
		int id = county(r);
		if (auction(r.st, id)) throw new Fail(300, "该区域为竞拍区域");
		return r.st.newOrder(u, ((Number) queenConf(r.st).get("Price")).doubleValue(), r.intParam("payType"), r.param("paypwd"), () -> {
			if (r.st.queens.containsKey(id)) return;
			r.st.queens.put(id, u.Id);
			r.st.queenSince.put(id, State.now());
			u.IsQueen = true;
		});
	}

	/** Auction: a paid bid above the start price and the highest bid so far. */
	private static Object bidQueen(Req r) {
		State.User u = r.user();
		int id = county(r);
		if (!auction(r.st, id)) throw new Fail(300, "该区域不参与竞拍");
		double money = r.doubleParam("money"), top = ((Number) queenConf(r.st).get("StartPrice")).doubleValue();
		boolean bid = false;
		for (Map<String, Object> b : r.st.queenBids)
			if (b.get("CountyId").equals(id)) {
				top = Math.max(top, (Double) b.get("Money"));
				bid = true;
			}
		if (money < top || bid && money == top) throw new Fail(300, "出价须高于" + String.format("%.2f", top) + "元");
		return r.st.newOrder(u, money, r.intParam("payType"), r.param("payPwd"), () -> r.st.queenBids.add(0, map("Id", String.valueOf(r.st.nextId()), "CountyId", id,
				"UserId", String.valueOf(u.Id), "UserName", u.NickName, "HeadImg", u.HeadImg, "Money", money, "AddTime", State.now())));
	}
}
