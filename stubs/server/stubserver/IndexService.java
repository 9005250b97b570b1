// Stand-in for the app's server (IndexService): home map data, notices, sign-in, messages, likes, collections,
// comments and the goods exchange centre.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Home and interaction paths. */
final class IndexService {
	/** Puts the goods of data.json on sale by a merchant account that cannot log in. */
	@SuppressWarnings("unchecked")
	static void seed(State st) {
		State.User shop = st.newUser("", "");
		shop.NickName = "蜂巢商城";
		for (Object o : (List<Object>) st.data("goods")) {
			Map<String, Object> m = (Map<String, Object>) o;
			State.Goods g = new State.Goods();
			g.Id = (Integer) m.get("Id");
			g.UserId = shop.Id;
			g.Name = (String) m.get("Name");
			g.ImgList = new ArrayList<>((List<String>) (List<?>) m.get("ImgList"));
			g.NowPrice = (Integer) m.get("NowPrice");
			g.OldPrice = (Integer) m.get("OldPrice");
			g.Address = (String) m.get("Address");
			g.Latitude = ((Number) m.get("Latitude")).doubleValue();
			g.Longitude = ((Number) m.get("Longitude")).doubleValue();
			g.Phone = (String) m.get("Phone");
			g.Contacts = (String) m.get("Contacts");
			g.CouponName = (String) m.get("CouponName");
			g.CouponExplain = (String) m.get("CouponExplain");
			g.CouponPrice = ((Number) m.get("CouponPrice")).doubleValue();
			g.Days = (Integer) m.get("Days");
			g.ConvertExplain = (String) m.get("ConvertExplain");
			st.goods.add(g);
		}
	}

	static void register(StubServer s) {
		s.route("IndexService/GetIndexData", IndexService::indexData);
		s.route("IndexService/GetFirstRowsRedList", IndexService::firstRows);
		s.route("IndexService/GetBubbleList", r -> bubbles(r, r.user()));
		s.route("IndexService/GetBroadcastList", IndexService::broadcasts);
		s.route("IndexService/GetSignInList", IndexService::signInList);
		s.route("IndexService/AddSignIn", IndexService::signIn);
		s.route("IndexService/GetMessage", IndexService::message);
		s.route("IndexService/GetReceivedCommentList", IndexService::receivedComments);
		s.route("IndexService/GetGiveTheThumbsList", IndexService::receivedLikes);
		s.route("IndexService/RedEnvelopesGood", IndexService::like);
		s.route("IndexService/RedEnvelopesCollection", IndexService::collect);
		s.route("IndexService/CommentRedEnvelopes", IndexService::comment);
		s.route("IndexService/DeleteCommnet", r -> {
			State.User u = r.user();
			for (State.Comment c : r.st.comments)
				if (c.Id == r.intParam("id")) {
					if (c.UserId != u.Id) throw new Fail(300, "只能删除自己的评论");
					r.st.comments.remove(c);
					return null;
				}
			throw new Fail(300, "评论不存在");
		});
		s.route("IndexService/GetGoodsList", IndexService::goodsList);
		s.route("IndexService/GetGoodsDetail", IndexService::goodsDetail);
		s.route("IndexService/BuyGoods", IndexService::buyGoods);
		s.route("IndexService/OrderPickingUp", r -> {
			State.User u = r.user();
			for (State.BuyOrder o : r.st.buyOrders)
				if (o.Id == r.intParam("id") && o.UserId == u.Id) {
					if (o.BuyStatus != 0) throw new Fail(300, "电子券已使用");
					o.BuyStatus = 1;
					return null;
				}
			throw new Fail(300, "订单不存在");
		});
		s.route("IndexService/GetBuyRule", r -> {
			r.user();
			return null;
		});
	}

	private static Object indexData(Req r) {
		State.User u = r.user();
		State st = r.st;
		double lat = r.doubleParam("latitude"), lng = r.doubleParam("longitude");
		u.Latitude = lat;
		u.Longitude = lng;
		int[] at = st.areaAt(lat, lng);
		int range = range(st, u);
		List<Map<String, Object>> near = new ArrayList<>();
		for (State.Envelope e : st.envelopes)
			if (BusinessService.open(e) && BusinessService.grabOf(e, u) == null && BusinessService.reachable(st, e, u, lat, lng)
					&& State.distance(lat, lng, e.Latitude, e.Longitude) <= range) near.add(BusinessService.row(st, e, u, lat, lng));
		near.sort(BusinessService.BY_DISTANCE);
		Integer queen = st.queens.get(at[2]);
		State.User q = queen == null ? null : st.byId(queen);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("ProvinceId", String.valueOf(at[0]));
		m.put("CityId", String.valueOf(at[1]));
		m.put("CountyId", String.valueOf(at[2]));
		m.put("ProvinceName", st.areaName(at[0]));
		m.put("CityName", st.areaName(at[1]));
		m.put("CountyName", st.areaName(at[2]));
		m.put("IsHaveQueen", q != null);
		m.put("QueenName", q == null ? "" : q.NickName);
		m.put("QueenHeadImg", q == null ? "" : q.HeadImg);
		m.put("UserRedSnatchRange", range);
		m.put("MinRedMoney", st.data("minRedMoney"));
		m.put("RedEnvelopesList", near);
		m.put("BubbleList", bubbles(r, u));
		return m;
	}

	/** Grab circle radius in metres (VIP larger). */
	static int range(State st, State.User u) {
		return ((Number) ((Map<?, ?>) st.data("snatchRange")).get(u.IsVip ? "vip" : "normal")).intValue();
	}

	/** Envelopes for the whole county/city/province/country that the user can still take, newest first. */
	private static Object firstRows(Req r) {
		State.User u = r.user();
		double lat = r.doubleParam("latitude"), lng = r.doubleParam("longitude");
		List<Object> rows = new ArrayList<>();
		for (State.Envelope e : r.st.envelopes)
			if (e.RadiusType >= 4 && BusinessService.open(e) && BusinessService.grabOf(e, u) == null
					&& BusinessService.reachable(r.st, e, u, lat, lng) && rows.size() < 10) rows.add(BusinessService.row(r.st, e, u, lat, lng));
		return rows;
	}

	/** Paid bubble ads showing today within 10 km. */
	private static List<Object> bubbles(Req r, State.User u) {
		double lat = r.doubleParam("latitude"), lng = r.doubleParam("longitude");
		String today = State.today();
		List<Map<String, Object>> rows = new ArrayList<>();
		for (State.Bubble b : r.st.bubbles) {
			double d = State.distance(lat, lng, b.Latitude, b.Longitude);
			if (b.Paid && !r.st.extra(u).ReadBubbles.contains(b.Id) && b.StarTime.compareTo(today) <= 0 && (b.EndTime.isEmpty() || b.EndTime.compareTo(today) >= 0) && d <= 10000) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("Id", String.valueOf(b.Id));
				m.put("UserId", String.valueOf(b.UserId));
				m.put("ImgUrl", b.ImgUrl);
				m.put("StarTime", b.StarTime);
				m.put("EndTime", b.EndTime);
				m.put("AddTime", b.AddTime);
				m.put("Latitude", b.Latitude);
				m.put("Longitude", b.Longitude);
				m.put("Distance", Math.round(d));
				rows.add(m);
			}
		}
		rows.sort(BusinessService.BY_DISTANCE);
		return new ArrayList<>(rows);
	}

	/** Today's paid broadcasts: nationwide (province 0), province or city wide, and the county's own. */
	private static Object broadcasts(Req r) {
		r.user();
		List<String> nation = new ArrayList<>(), province = new ArrayList<>(), county = new ArrayList<>();
		String today = State.today();
		for (State.Broadcast b : r.st.broadcasts) {
			boolean on = false;
			for (String t : b.Minutes) on |= t.startsWith(today);
			if (!b.Paid || !on) continue;
			if (b.ProvinceId == 0) nation.add(b.Contents);
			else if (b.CountyId == 0 && (b.CityId == 0 ? b.ProvinceId == r.intParam("provinceId") : b.CityId == r.intParam("cityId"))) province.add(b.Contents);
			else if (b.CountyId != 0 && b.CountyId == r.intParam("countyId")) county.add(b.Contents);
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("NationwideList", nation);
		m.put("ProvinceList", province);
		m.put("CountyList", county);
		return m;
	}

	private static Object signInList(Req r) {
		State.User u = r.user();
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("TodayIsSignIn", u.SignIns.contains(State.today()));
		m.put("SignInContent", r.st.data("signInContent"));
		m.put("SignInRecord", u.SignIns);
		m.put("LuckDrawCount", u.LuckDrawCount);
		m.put("DrawCount", ((Map<?, ?>) r.st.data("signIn")).get("drawCount"));
		return m;
	}

	/** Once a day: random honey and draw chances; time "0001-01-01" is today, another date a make-up sign-in of that day. */
	private static Object signIn(Req r) {
		State.User u = r.user();
		String day = r.param("time").isEmpty() || "0001-01-01".equals(r.param("time")) ? State.today() : r.param("time");
		if (u.SignIns.contains(day)) throw new Fail(300, day.equals(State.today()) ? "今日已签到" : "该日已签到");
		Map<?, ?> cfg = (Map<?, ?>) r.st.data("signIn");
		int min = ((Number) cfg.get("honeyMin")).intValue(), max = ((Number) cfg.get("honeyMax")).intValue();
		long honey = min + r.st.random.nextInt(max - min + 1);
		u.SignIns.add(day);
		u.LuckDrawCount += ((Number) cfg.get("drawCount")).intValue();
		r.st.addRecord(u, 0, 2, honey, "签到奖励");
		return String.valueOf(honey);
	}

	/** The title and pictures of a commented/liked item (DataType/Type 0 envelope, 1 info post). */
	private static Object[] item(State st, int type, int id) {
		if (type == 0) {
			State.Envelope e = st.envelope(id);
			return e == null ? null : new Object[]{e.UserId, e.Title, e.AddTime, e.ImgList};
		}
		State.Info i = st.info(id);
		return i == null ? null : new Object[]{i.UserId, i.Title, i.AddTime, i.ImgList};
	}

	private static Object message(Req r) {
		State.User u = r.user();
		int comments = 0, likes = 0;
		for (State.Comment c : r.st.comments) {
			Object[] it = item(r.st, c.DataType, c.DataId);
			if (!c.IsRead && c.UserId != u.Id && it != null && (Integer) it[0] == u.Id) comments++;
		}
		for (State.Mark l : r.st.likes) {
			Object[] it = item(r.st, l.Type, l.DataId);
			if (!l.IsRead && l.UserId != u.Id && it != null && (Integer) it[0] == u.Id) likes++;
		}
		List<Object> notices = new ArrayList<>();
		int unread = 0;
		for (Map<String, Object> n : r.st.notices)
			if (n.get("UserId").equals(String.valueOf(u.Id))) {
				if (!(Boolean) n.get("IsRead")) unread++;
				notices.add(new LinkedHashMap<>(n));
				n.put("IsRead", true);
			}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("SysCount", unread);
		m.put("GoodCount", likes);
		m.put("CommentCount", comments);
		m.put("NoticeList", notices);
		return m;
	}

	static Map<String, Object> commentRow(State st, State.Comment c) {
		State.User author = st.byId(c.UserId);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Id", String.valueOf(c.Id));
		m.put("UserId", String.valueOf(c.UserId));
		m.put("UserName", author == null ? "" : author.NickName);
		m.put("HeadImg", author == null ? "" : author.HeadImg);
		m.put("Contents", c.Contents);
		m.put("AddTime", c.AddTime);
		return m;
	}

	/** Others' comments on my envelopes and info posts, newest first; reading marks them read. */
	private static Object receivedComments(Req r) {
		State.User u = r.user();
		List<State.Comment> mine = new ArrayList<>();
		for (State.Comment c : r.st.comments) {
			Object[] it = item(r.st, c.DataType, c.DataId);
			if (c.UserId != u.Id && it != null && (Integer) it[0] == u.Id) mine.add(c);
		}
		Collections.reverse(mine);
		List<Object> rows = new ArrayList<>();
		for (State.Comment c : r.page(mine)) {
			Object[] it = item(r.st, c.DataType, c.DataId);
			Map<String, Object> m = commentRow(r.st, c);
			m.put("IsRead", c.IsRead);
			m.put("DataId", String.valueOf(c.DataId));
			m.put("Title", it[1]);
			m.put("RedAddTime", it[2]);
			m.put("RedImgList1", it[3]);
			c.IsRead = true;
			rows.add(m);
		}
		return rows;
	}

	private static Object receivedLikes(Req r) {
		State.User u = r.user();
		List<State.Mark> mine = new ArrayList<>();
		for (State.Mark l : r.st.likes) {
			Object[] it = item(r.st, l.Type, l.DataId);
			if (l.UserId != u.Id && it != null && (Integer) it[0] == u.Id) mine.add(l);
		}
		Collections.reverse(mine);
		List<Object> rows = new ArrayList<>();
		for (State.Mark l : r.page(mine)) {
			State.User liker = r.st.byId(l.UserId);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("IsRead", l.IsRead);
			m.put("Id", String.valueOf(l.Id));
			m.put("DataId", String.valueOf(l.DataId));
			m.put("UserId", String.valueOf(l.UserId));
			m.put("UserName", liker.NickName);
			m.put("HeadImg", liker.HeadImg);
			m.put("AddTime", l.AddTime);
			m.put("RedImgList1", item(r.st, l.Type, l.DataId)[3]);
			l.IsRead = true;
			rows.add(m);
		}
		return rows;
	}

	/** Adds the mark if absent, removes it if present; true if added. */
	private static boolean toggle(State st, List<State.Mark> list, int type, int id, State.User u) {
		State.Mark m = st.mark(list, type, id, u.Id);
		if (m != null) {
			list.remove(m);
			return false;
		}
		m = new State.Mark();
		m.Id = st.nextId();
		m.UserId = u.Id;
		m.DataId = id;
		m.Type = type;
		list.add(m);
		return true;
	}

	private static Object like(Req r) {
		State.User u = r.user();
		if (item(r.st, r.intParam("type"), r.intParam("id")) == null) throw new Fail(300, "内容不存在");
		return new StubServer.Reply(toggle(r.st, r.st.likes, r.intParam("type"), r.intParam("id"), u) ? "点赞成功" : "取消点赞成功", null);
	}

	/** Toggles a collection (`id` item, `type` 0 goods, 1 envelope, 2 info), or with `collecType` deletes my collection record `id`. */
	private static Object collect(Req r) {
		State.User u = r.user();
		if (r.has("collecType")) {
			for (State.Mark m : r.st.collections)
				if (m.Id == r.intParam("id") && m.UserId == u.Id) {
					r.st.collections.remove(m);
					return new StubServer.Reply("删除收藏成功", null);
				}
			throw new Fail(300, "收藏不存在");
		}
		int type = r.intParam("type"), id = r.intParam("id");
		if (type == 0 ? r.st.goods(id) == null : item(r.st, type - 1, id) == null) throw new Fail(300, "内容不存在");
		return new StubServer.Reply(toggle(r.st, r.st.collections, type, id, u) ? "收藏成功" : "取消收藏成功", null);
	}

	private static Object comment(Req r) {
		State.User u = r.user();
		if (r.param("contents").trim().isEmpty()) throw new Fail(300, "请输入内容");
		if (item(r.st, r.intParam("type"), r.intParam("id")) == null) throw new Fail(300, "内容不存在");
		State.Comment c = new State.Comment();
		c.Id = r.st.nextId();
		c.UserId = u.Id;
		c.DataId = r.intParam("id");
		c.DataType = r.intParam("type");
		c.Contents = r.param("contents");
		r.st.comments.add(c);
		return new StubServer.Reply("评论成功", null);
	}

	/** A GoodsList row; distance in metres from the point. */
	static Map<String, Object> goodsRow(State st, State.Goods g, double lat, double lng) {
		Map<String, Object> m = new LinkedHashMap<>();
		String imgs = StubServer.GSON.toJson(g.ImgList);
		m.put("Id", String.valueOf(g.Id));
		m.put("UserId", String.valueOf(g.UserId));
		m.put("Name", g.Name);
		m.put("NowPrice", String.valueOf(g.NowPrice));
		m.put("OldPrice", String.valueOf(g.OldPrice));
		m.put("SalesCount", g.ConvertCount);
		m.put("LookCount", g.LookCount);
		m.put("ImgList", imgs);
		m.put("ImgUrl", imgs);
		m.put("Address", g.Address);
		m.put("Distance", String.valueOf(Math.round(State.distance(lat, lng, g.Latitude, g.Longitude))));
		return m;
	}

	/** Goods on sale that the user may see: type 0 by exchanges (hot), type 1 put on sale within a day. */
	static Object goodsList(Req r) {
		State.User u = r.user();
		double lat = r.doubleParam("latitude"), lng = r.doubleParam("longitude");
		int[] at = r.st.areaAt(lat, lng);
		String now = State.now(), dayAgo = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
		List<State.Goods> list = new ArrayList<>();
		for (State.Goods g : r.st.goods)
			if (g.ReleaseTime.compareTo(now) <= 0 && (r.intParam("type") != 1 || g.ReleaseTime.compareTo(dayAgo) >= 0)
					&& BusinessService.visible(g.VisualUser, g.UserId, u, at, r.st.areaAt(g.Latitude, g.Longitude))) list.add(g);
		list.sort(r.intParam("type") == 1 ? Comparator.comparing((State.Goods g) -> g.ReleaseTime).reversed()
				: Comparator.comparingInt((State.Goods g) -> g.ConvertCount).thenComparingInt(g -> g.LookCount).reversed());
		List<Object> rows = new ArrayList<>();
		for (State.Goods g : r.page(list)) rows.add(goodsRow(r.st, g, lat, lng));
		List<Object> banners = new ArrayList<>();
		for (Object img : (List<?>) r.st.data("goodsBanners")) {
			Map<String, Object> b = new LinkedHashMap<>();
			b.put("ImageSrc", img);
			banners.add(b);
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("BannerList", banners);
		m.put("GoodsList", rows);
		return m;
	}

	static State.Goods goods(Req r) {
		State.Goods g = r.st.goods(r.intParam("id"));
		if (g == null) throw new Fail(300, "商品不存在");
		return g;
	}

	private static Object goodsDetail(Req r) {
		State.User u = r.user();
		State.Goods g = goods(r);
		if (g.UserId != u.Id) g.LookCount++;
		State.User seller = r.st.byId(g.UserId);
		Map<String, Object> m = goodsRow(r.st, g, u.Latitude, u.Longitude);
		m.put("ImgList", g.ImgList);
		m.put("HeadImg", seller.HeadImg);
		m.put("UserName", seller.NickName);
		m.put("Sex", seller.Sex);
		m.put("Autograph", seller.Autograph);
		m.put("ReleaseTime", g.ReleaseTime);
		m.put("AddTime", g.AddTime);
		m.put("ConvertCount", String.valueOf(g.ConvertCount));
		m.put("Phone", g.Phone);
		m.put("ContactsName", g.Contacts);
		m.put("Latitude", String.valueOf(g.Latitude));
		m.put("Longitude", String.valueOf(g.Longitude));
		m.put("VisualUser", String.valueOf(g.VisualUser));
		m.put("IsCollection", r.st.mark(r.st.collections, 0, g.Id, u.Id) != null);
		m.put("ConvertExplain", g.ConvertExplain);
		m.put("IsHaveCash", String.valueOf(g.CouponPrice > 0));
		m.put("CashPrice", String.format("%.2f", g.CouponPrice));
		m.put("CashTime", g.StarTime.isEmpty() || g.StarTime.startsWith("0001") ? "" : g.StarTime + "至" + g.EndTime);
		m.put("CouponName", g.CouponName);
		m.put("CouponExplain", g.CouponExplain);
		m.put("Days", String.valueOf(g.Days));
		return m;
	}

	/** Pays NowPrice honey to the seller and makes an unused e-coupon order. */
	private static Object buyGoods(Req r) {
		State.User u = r.user();
		State.Goods g = goods(r);
		if (u.Money < g.NowPrice) throw new Fail(300, "蜂蜜不足");
		r.st.addRecord(u, 1, 3, g.NowPrice, "兑换商品");
		State.User seller = r.st.byId(g.UserId);
		if (seller != null && seller != u) r.st.addRecord(seller, 0, 3, g.NowPrice, "商品被兑换");
		State.BuyOrder o = new State.BuyOrder();
		o.Id = r.st.nextId();
		o.UserId = u.Id;
		o.GoodsId = g.Id;
		r.st.buyOrders.add(0, o);
		g.ConvertCount++;
		return new StubServer.Reply("兑换成功", String.valueOf(o.Id));
	}
}
