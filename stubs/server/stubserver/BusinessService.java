// Stand-in for the app's server (BusinessService): red envelopes (publish, grab, details, answers, tasks),
// convenience info, the local tyrant list and the publish history lists.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Red envelope paths. */
final class BusinessService {
	static void register(StubServer s) {
		s.route("BusinessService/AddRedEnvelopes", BusinessService::addRedEnvelope);
		s.route("BusinessService/RobRedEnvelopes", BusinessService::rob);
		s.route("BusinessService/GetRedDetail", BusinessService::detail);
		s.route("BusinessService/GetCommentList", BusinessService::comments);
		s.route("BusinessService/AdoptAnswer", BusinessService::adopt);
		s.route("BusinessService/GetDataInfo", r -> {
			r.user();
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("AgeList", dictionary(r, "ages", 1));
			m.put("HobbyList", dictionary(r, "hobbies", 2));
			return m;
		});
		s.route("BusinessService/AddFacilitate", BusinessService::addFacilitate);
		s.route("BusinessService/GetLocalTyrantList", BusinessService::tyrants);
		s.route("BusinessService/AddImgUrl", BusinessService::addCover);
		s.route("BusinessService/GetRedTaskList", r -> history(r, false));
		s.route("BusinessService/GetAskRedList", r -> history(r, true));
		s.route("BusinessService/GetFacilitateList", BusinessService::facilitates);
		s.route("BusinessService/GetMySendGoodList", r -> {
			State.User u = r.user();
			List<Object> rows = new ArrayList<>();
			for (State.Goods g : r.st.goods) if (g.UserId == u.Id) rows.add(IndexService.goodsRow(r.st, g, u.Latitude, u.Longitude));
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("BannerList", new ArrayList<>());
			m.put("GoodsList", r.page(rows));
			return m;
		});
		s.route("BusinessService/GetPublisherInfo", BusinessService::publisher);
		s.route("BusinessService/GetApplyList", r -> applies(r, 0));
		s.route("BusinessService/GetPassApplyList", r -> applies(r, 1));
		s.route("BusinessService/PassApply", r -> review(r, false, true));
		s.route("BusinessService/NoPassApply", r -> review(r, false, false));
		s.route("BusinessService/PassAllApply", r -> review(r, true, true));
		s.route("BusinessService/NoPassAllApply", r -> review(r, true, false));
		s.route("BusinessService/CheckTaskRed", BusinessService::doTask);
		s.route("BusinessService/CheckTaskIsFinish", r -> {
			State.User u = r.user();
			State.Envelope e = envelope(r);
			State.Apply a = applyOf(r.st, e, u);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("Status", a == null ? -1 : a.Status);
			m.put("IsFinish", e.Grabs.size() >= e.Count);
			return m;
		});
		s.route("BusinessService/RedEnvelopesReceiveDetail", r -> {
			r.user();
			return receivers(r.st, envelope(r));
		});
		s.route("BusinessService/GetRedEnvelopesReceiveList", r -> {
			State.User u = r.user();
			List<Object> rows = new ArrayList<>();
			for (State.Envelope e : r.st.envelopes)
				for (State.Grab g : e.Grabs)
					if (g.UserId == u.Id) {
						Map<String, Object> m = row(r.st, e, u, u.Latitude, u.Longitude);
						m.put("Money", g.Money);
						m.put("AddTime", g.AddTime);
						rows.add(m);
					}
			return r.page(rows);
		});
		s.route("BusinessService/GetRedEnvelopesReleaseList", r -> {
			State.User u = r.user();
			List<Object> rows = new ArrayList<>();
			for (State.Envelope e : r.st.envelopes) if (e.UserId == u.Id) rows.add(row(r.st, e, u, u.Latitude, u.Longitude));
			return r.page(rows);
		});
		s.route("BusinessService/GetGoodsList", IndexService::goodsList);
	}

	static State.Envelope envelope(Req r) {
		State.Envelope e = r.st.envelope(r.intParam("id"));
		if (e == null) throw new Fail(300, "红包不存在");
		return e;
	}

	private static State.Envelope mine(Req r) {
		State.Envelope e = envelope(r);
		if (e.UserId != r.user().Id) throw new Fail(300, "只有发布者可以审核");
		return e;
	}

	/** Publishes an envelope; it exists (and shows) once its order is paid. */
	private static Object addRedEnvelope(Req r) {
		State.User u = r.user();
		State st = r.st;
		int type = r.intParam("redType");
		if (type < 1 || type > 3) throw new Fail(300, "红包类型错误");
		int count = type == 3 ? 1 : r.intParam("count");
		double money = r.doubleParam("money"), min = ((Number) st.data("minRedMoney")).doubleValue();
		if (money <= 0) throw new Fail(300, "请输入红包金额");
		if (money < min) throw new Fail(300, "红包金额不能少于" + min);
		if (count < 1) throw new Fail(300, "红包数量至少1个");
		if (type != 2 && r.param("title").trim().isEmpty()) throw new Fail(300, "请输入标题");
		final State.Envelope e = new State.Envelope();
		e.UserId = u.Id;
		e.RedType = type;
		e.RedClassify = type == 2 ? Math.max(1, r.intParam("type")) : 0;
		e.TaskName = r.param("taskName");
		e.TaskSummary = r.param("taskSummary");
		e.Title = r.param("title");
		e.Summary = r.param("summary");
		e.Latitude = r.doubleParam("latitude");
		e.Longitude = r.doubleParam("longitude");
		int[] at = st.areaAt(e.Latitude, e.Longitude);
		e.ProvinceId = at[0];
		e.CityId = at[1];
		e.CountyId = at[2];
		e.RadiusType = r.intParam("radiusType") < 1 || r.intParam("radiusType") > 7 ? 7 : r.intParam("radiusType");
		e.Address = r.param("address");
		e.Money = money;
		e.Count = count;
		e.Total = State.honey(money * count);
		e.ImgList = st.saveImages(r.param("imgUrl"));
		e.VisibleUser = r.intParam("visibleUser");
		e.ScreenAge = r.param("screenAge");
		e.ScreenHobby = r.param("screenHobby");
		e.ScreenSex = r.intParam("screenSex");
		e.UrlAddress = r.param("UrlAddress");
		String releaseTime = r.param("releaseTime");
		if (!releaseTime.isEmpty() && !releaseTime.startsWith("0001")) e.ReleaseTime = releaseTime;
		return st.newOrder(u, e.Total / 100.0, r.intParam("payType"), r.param("payPwd"), () -> {
			e.Id = st.nextId();
			e.AddTime = State.now();
			e.Left = e.Total;
			e.Paid = true;
			st.envelopes.add(0, e);
		});
	}

	/** True if the viewer at the point may see and take the envelope (range, visibility, sex filter). */
	static boolean reachable(State st, State.Envelope e, State.User v, double lat, double lng) {
		if (!e.Paid || e.ReleaseTime.compareTo(State.now()) > 0) return false;
		if (v.Id == e.UserId) return true;
		int[] at = st.areaAt(lat, lng);
		if (e.RadiusType <= 3) {
			Object km = ((Map<?, ?>) st.data("radiusKm")).get(String.valueOf(e.RadiusType));
			if (State.distance(lat, lng, e.Latitude, e.Longitude) > ((Number) km).doubleValue() * 1000) return false;
		} else if (e.RadiusType == 4 && at[2] != e.CountyId || e.RadiusType == 5 && at[1] != e.CityId
				|| e.RadiusType == 6 && at[0] != e.ProvinceId) return false;
		return visible(e.VisibleUser, e.UserId, v, at, new int[]{e.ProvinceId, e.CityId, e.CountyId})
				&& (e.ScreenSex == 0 || e.ScreenSex == v.Sex);
	}

	/** Publish visibility: 1 everyone, 2 province, 3 city, 4 county, 5 the publisher's followers. */
	static boolean visible(int visibleUser, int ownerId, State.User v, int[] at, int[] area) {
		if (v.Id == ownerId) return true;
		switch (visibleUser) {
			case 2:
				return at[0] == area[0];
			case 3:
				return at[1] == area[1];
			case 4:
				return at[2] == area[2];
			case 5:
				return v.Follows.contains(ownerId);
			default:
				return true;
		}
	}

	/** Whether the envelope still has shares (question: until adopted). */
	static boolean open(State.Envelope e) {
		return e.Grabs.size() < e.Count && e.Left > 0;
	}

	static State.Grab grabOf(State.Envelope e, State.User u) {
		for (State.Grab g : e.Grabs) if (g.UserId == u.Id) return g;
		return null;
	}

	/** A RedEnvelopeList row. */
	static Map<String, Object> row(State st, State.Envelope e, State.User v, double lat, double lng) {
		State.User owner = st.byId(e.UserId);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Id", String.valueOf(e.Id));
		m.put("UserId", String.valueOf(e.UserId));
		m.put("ProvinceId", String.valueOf(e.ProvinceId));
		m.put("CityId", String.valueOf(e.CityId));
		m.put("CountyId", String.valueOf(e.CountyId));
		m.put("RedType", e.RedType);
		m.put("Title", title(e, v));
		m.put("HeadImg", owner == null ? "" : owner.HeadImg);
		m.put("UserName", owner == null ? "" : owner.NickName);
		m.put("VisibleUser", e.VisibleUser);
		m.put("ScreenSex", e.ScreenSex);
		m.put("ImgList", StubServer.GSON.toJson(e.ImgList));
		m.put("Count", e.Count);
		m.put("Money", e.Money);
		m.put("AddTime", e.AddTime);
		m.put("ReleaseTime", e.ReleaseTime);
		m.put("LookCount", e.LookCount);
		m.put("CommentCount", st.commentCount(0, e.Id));
		m.put("GoodCount", st.count(st.likes, 0, e.Id));
		m.put("IsGood", st.mark(st.likes, 0, e.Id, v.Id) != null);
		m.put("Latitude", e.Latitude);
		m.put("Longitude", e.Longitude);
		m.put("RadiusType", e.RadiusType);
		m.put("Distance", Math.round(State.distance(lat, lng, e.Latitude, e.Longitude)));
		m.put("IsHaveSurplus", open(e));
		m.put("IsSnatch", grabOf(e, v) != null);
		return m;
	}

	/** A task's keyword/password stays with its publisher. */
	private static String title(State.Envelope e, State.User v) {
		return e.RedType == 2 && v.Id != e.UserId ? e.TaskSummary : e.Title;
	}

	/** Gives the user one share in hundredths of honey: random, about twice the mean at most; the last share takes the rest. */
	static State.Grab pay(State st, State.Envelope e, State.User u, String title) {
		int n = e.Count - e.Grabs.size();
		long left = Math.round(e.Left * 100);
		long amount = n <= 1 ? left : Math.min(left, 1 + (long) (st.random.nextDouble() * Math.max(0, Math.min(left - n, 2 * left / n - 1))));
		State.Grab g = new State.Grab();
		g.Id = st.nextId();
		g.UserId = u.Id;
		g.Money = amount / 100.0;
		e.Grabs.add(g);
		e.Left = (left - amount) / 100.0;
		st.addRecord(u, 0, 0, g.Money, title);
		if (!open(e)) st.addNotice(e.UserId, null, "您发布的红包已全部领完", e);
		return g;
	}

	private static Object rob(Req r) {
		State.User u = r.user();
		State.Envelope e = envelope(r);
		if (e.RedType != 1) throw new Fail(300, "该红包不能直接领取");
		if (grabOf(e, u) != null) throw new Fail(300, "您已经领取过该红包");
		if (!reachable(r.st, e, u, u.Latitude, u.Longitude)) throw new Fail(300, "不在该红包的领取范围内");
		if (!open(e)) throw new Fail(300, "红包已被抢完");
		Map<?, ?> limit = (Map<?, ?>) r.st.data("grabLimit");
		int invites = 0, today = 0;
		for (State.User x : r.st.users.values()) if (x.ParentId == u.Id) invites++;
		for (State.Envelope x : r.st.envelopes)
			for (State.Grab g : x.Grabs) if (g.UserId == u.Id && g.AddTime.startsWith(State.today())) today++;
		if (invites < ((Number) limit.get("invites")).intValue() && today >= ((Number) limit.get("perDay")).intValue())
			throw new Fail(300, "邀请5人可无限抢红包");
		State.Grab g = pay(r.st, e, u, "抢红包");
		return new StubServer.Reply("恭喜您抢到" + String.format("%.2f", g.Money) + "蜂蜜", String.valueOf(g.Money));
	}

	private static List<Object> receivers(State st, State.Envelope e) {
		List<Object> list = new ArrayList<>();
		for (State.Grab g : e.Grabs) {
			State.User taker = st.byId(g.UserId);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("Id", String.valueOf(g.UserId));
			m.put("HeadImg", taker == null ? "" : taker.HeadImg);
			m.put("Name", taker == null ? "" : taker.NickName);
			m.put("AddTime", g.AddTime);
			m.put("Money", String.format("%.2f", g.Money / 100.0));
			list.add(m);
		}
		return list;
	}

	private static Object detail(Req r) {
		State.User u = r.user();
		State st = r.st;
		State.Envelope e = envelope(r);
		if (e.UserId != u.Id) e.LookCount++;
		State.User owner = st.byId(e.UserId);
		State.Grab mine = grabOf(e, u);
		double received = State.honey(e.Total - e.Left);
		Map<String, Object> m = row(st, e, u, u.Latitude, u.Longitude);
		m.remove("RedType");
		m.put("redType", e.RedType);
		m.put("Sex", owner == null ? 0 : owner.Sex);
		m.put("RedClassify", e.RedClassify);
		m.put("Type", e.RedClassify);
		m.put("TaskName", e.TaskName);
		m.put("TaskSummary", e.Summary);
		m.put("TaskExplain", e.TaskSummary);
		m.put("ScreenHobby", e.ScreenHobby);
		m.put("VisibleUser", e.VisibleUser == 5 ? 1 : 2);
		m.put("ImgList", e.ImgList);
		m.put("ReceivedCount", e.Grabs.size());
		m.put("ReceivedMoney", MyService.yuan(received));
		m.put("IsCollection", st.mark(st.collections, 1, e.Id, u.Id) != null);
		m.put("RedList", receivers(st, e));
		m.put("MyRedMoney", mine == null ? 0 : MyService.yuan(mine.Money));
		m.put("UrlAddress", e.UrlAddress);
		m.put("AdvertImg", "");
		return m;
	}

	private static Object comments(Req r) {
		State.User u = r.user();
		State.Envelope e = envelope(r);
		boolean adopted = false;
		for (State.Comment c : r.st.comments) adopted |= c.DataType == 0 && c.DataId == e.Id && c.IsOptimum;
		List<Object> rows = new ArrayList<>();
		for (State.Comment c : r.st.comments)
			if (c.DataType == 0 && c.DataId == e.Id) {
				Map<String, Object> m = IndexService.commentRow(r.st, c);
				m.put("ReceivedId", String.valueOf(e.UserId));
				m.put("DataType", e.RedType == 3 && c.UserId != e.UserId && (!adopted || c.IsOptimum) ? 3 : 0);
				m.put("IsOptimum", c.IsOptimum);
				rows.add(m);
			}
		return r.page(rows);
	}

	/** The question's publisher adopts an answer: the envelope's money goes to its author. */
	private static Object adopt(Req r) {
		State.User u = r.user();
		State.Comment c = null;
		for (State.Comment x : r.st.comments) if (x.Id == r.intParam("id") && x.DataType == 0) c = x;
		State.Envelope e = c == null ? null : r.st.envelope(c.DataId);
		if (e == null || e.RedType != 3) throw new Fail(300, "答案不存在");
		if (e.UserId != u.Id) throw new Fail(300, "只有提问者可以采纳答案");
		if (c.UserId == u.Id) throw new Fail(300, "不能采纳自己的回答");
		if (!open(e)) throw new Fail(300, "该问题已采纳答案");
		c.IsOptimum = true;
		State.User author = r.st.byId(c.UserId);
		pay(r.st, e, author, "答案被采纳");
		r.st.addNotice(author.Id, u, "您的回答被采纳了", e);
		return new StubServer.Reply("红包已发送到该用户", null);
	}

	@SuppressWarnings("unchecked")
	private static List<Object> dictionary(Req r, String key, int type) {
		List<Object> list = new ArrayList<>();
		for (Object o : (List<?>) r.st.data(key)) {
			Map<String, Object> m = new LinkedHashMap<>((Map<String, Object>) o);
			m.put("EnumDictionaryType", type);
			list.add(m);
		}
		return list;
	}

	private static Object addFacilitate(Req r) {
		State.User u = r.user();
		if (r.param("title").trim().isEmpty()) throw new Fail(300, "请输入内容");
		State.Info i = new State.Info();
		i.Id = r.st.nextId();
		i.UserId = u.Id;
		i.OneTypeId = r.intParam("oneTypeId");
		i.TwoTypeId = r.intParam("twoTypeId");
		i.Type = r.intParam("type");
		i.Phone = r.param("phone");
		i.Title = r.param("title");
		i.ImgList = r.st.saveImages(r.param("imgUrl"));
		i.Address = r.param("address");
		i.Latitude = r.doubleParam("latitude");
		i.Longitude = r.doubleParam("longitude");
		r.st.infos.add(0, i);
		return null;
	}

	/** Publishers ranked by the honey of their envelopes in the area (county, else city, else province). */
	private static List<Map<String, Object>> ranking(State st, int area) {
		Map<Integer, Double> sums = new LinkedHashMap<>();
		for (State.Envelope e : st.envelopes)
			if (area == e.CountyId || area == e.CityId || area == e.ProvinceId) sums.merge(e.UserId, e.Total, (x, y) -> State.honey(x + y));
		List<Map.Entry<Integer, Double>> ranked = new ArrayList<>(sums.entrySet());
		ranked.sort(Collections.reverseOrder(Map.Entry.comparingByValue()));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map.Entry<Integer, Double> x : ranked) {
			State.User publisher = st.byId(x.getKey());
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("Id", String.valueOf(publisher.Id));
			m.put("UserId", String.valueOf(publisher.Id));
			m.put("UserName", publisher.NickName);
			m.put("HeadImg", publisher.HeadImg);
			m.put("Money", String.format("%.2f", x.getValue()));
			rows.add(m);
		}
		return rows;
	}

	private static int tyrantArea(Req r, State.User u) {
		int area = r.intParam("countyId") != 0 ? r.intParam("countyId") : r.intParam("cityId") != 0 ? r.intParam("cityId") : r.intParam("provinceId");
		if (area == 0) area = r.st.areaAt(u.Latitude, u.Longitude)[2];
		return area;
	}

	private static Object tyrants(Req r) {
		State.User u = r.user();
		int area = tyrantArea(r, u);
		r.st.tyrantArea.put(u.Id, area);
		List<Map<String, Object>> rows = ranking(r.st, area);
		String[] cover = r.st.covers.get(area);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("ImgUrl", cover != null && !rows.isEmpty() && rows.get(0).get("UserId").equals(cover[0]) ? cover[1] : "");
		m.put("List", r.page(rows));
		return m;
	}

	private static Object addCover(Req r) {
		State.User u = r.user();
		Integer area = r.st.tyrantArea.get(u.Id);
		List<Map<String, Object>> rows = ranking(r.st, area == null ? tyrantArea(r, u) : area);
		if (rows.isEmpty() || !rows.get(0).get("UserId").equals(String.valueOf(u.Id))) throw new Fail(300, "榜首才能设置封面");
		String img = r.st.saveImage(r.param("imgUrl"));
		if (img.isEmpty()) throw new Fail(300, "请选择图片");
		r.st.covers.put(area == null ? tyrantArea(r, u) : area, new String[]{String.valueOf(u.Id), img});
		return img;
	}

	/** Rows grouped by day: RedEnvelopeMission1{YearName, TimeName, RedList or FacList}. */
	private static List<Object> byDay(List<Map<String, Object>> items, String key) {
		Map<String, List<Object>> days = new LinkedHashMap<>();
		for (Map<String, Object> m : items) days.computeIfAbsent(((String) m.get("AddTime")).substring(0, 10), k -> new ArrayList<>()).add(m);
		List<Object> out = new ArrayList<>();
		for (Map.Entry<String, List<Object>> d : days.entrySet()) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("YearName", d.getKey());
			m.put("TimeName", d.getKey());
			m.put(key, d.getValue());
			out.add(m);
		}
		return out;
	}

	/** My envelopes: normal and task ones, or questions. */
	private static Object history(Req r, boolean questions) {
		State.User u = r.user();
		List<Map<String, Object>> rows = new ArrayList<>();
		for (State.Envelope e : r.st.envelopes)
			if (e.UserId == u.Id && (e.RedType == 3) == questions) {
				Map<String, Object> m = row(r.st, e, u, u.Latitude, u.Longitude);
				m.put("SurplusCount", e.Count - e.Grabs.size());
				m.put("SurplusMoney", e.Left);
				rows.add(m);
			}
		return byDay(r.page(rows), "RedList");
	}

	private static Object facilitates(Req r) {
		State.User u = r.user();
		List<Map<String, Object>> rows = new ArrayList<>();
		for (State.Info i : r.st.infos)
			if (i.UserId == u.Id) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("Id", String.valueOf(i.Id));
				m.put("Title", i.Title);
				m.put("LookCount", String.valueOf(i.LookCount));
				m.put("CommentCount", String.valueOf(r.st.commentCount(1, i.Id)));
				m.put("GoodCount", String.valueOf(r.st.count(r.st.likes, 1, i.Id)));
				m.put("ImgUrlList", StubServer.GSON.toJson(i.ImgList));
				m.put("AddTime", i.AddTime);
				rows.add(m);
			}
		return byDay(r.page(rows), "FacList");
	}

	private static Object publisher(Req r) {
		State.User v = r.user();
		State.User publisher = r.st.byId(r.intParam("id"));
		if (publisher == null) throw new Fail(300, "用户不存在");
		int followers = 0, images = 0;
		for (State.User x : r.st.users.values()) if (x.Follows.contains(publisher.Id)) followers++;
		Map<String, List<Object>> years = new LinkedHashMap<>();
		List<State.Envelope> own = new ArrayList<>();
		for (State.Envelope e : r.st.envelopes)
			if (e.UserId == publisher.Id) {
				own.add(e);
				images += e.ImgList.size();
			}
		for (State.Envelope e : r.page(own)) years.computeIfAbsent(e.AddTime.substring(0, 4), k -> new ArrayList<>()).add(row(r.st, e, v, v.Latitude, v.Longitude));
		List<Object> release = new ArrayList<>();
		for (Map.Entry<String, List<Object>> y : years.entrySet()) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("YearName", y.getKey());
			m.put("RedList", y.getValue());
			release.add(m);
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("FollowCount", publisher.Follows.size());
		m.put("BeFollowCount", followers);
		m.put("MyImgCount", images);
		m.put("ReleaseCount", own.size());
		m.put("IsFollow", v.Follows.contains(publisher.Id));
		m.put("Autograph", publisher.Autograph);
		m.put("Sex", publisher.Sex);
		m.put("UserName", publisher.NickName);
		m.put("HeadImg", publisher.HeadImg);
		m.put("ReleaseList", release);
		return m;
	}

	private static State.Apply applyOf(State st, State.Envelope e, State.User u) {
		for (State.Apply a : st.applies) if (a.EnvelopeId == e.Id && a.UserId == u.Id && a.Status != 2) return a;
		return null;
	}

	private static Object applies(Req r, int status) {
		State.Envelope e = mine(r);
		List<Object> rows = new ArrayList<>();
		for (State.Apply a : r.st.applies)
			if (a.EnvelopeId == e.Id && a.Status == status) {
				State.User applicant = r.st.byId(a.UserId);
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("Id", String.valueOf(a.Id));
				m.put("RedId", String.valueOf(e.Id));
				m.put("UserId", String.valueOf(a.UserId));
				m.put("UserName", applicant.NickName);
				m.put("HeadImg", applicant.HeadImg);
				m.put("Remark", a.Remark);
				m.put("Contents", a.Contents);
				m.put("CheckStatus", String.valueOf(a.Status));
				m.put("AddTime", a.AddTime);
				rows.add(m);
			}
		return r.page(rows);
	}

	/** Passes (pays a share) or refuses pending applications: `ids` one id, or a JSON array for the "all" paths. */
	private static Object review(Req r, boolean all, boolean pass) {
		State.Envelope e = mine(r);
		List<Integer> ids = new ArrayList<>();
		if (all) {
			for (JsonElement x : JsonParser.parseString(r.param("ids")).getAsJsonArray()) ids.add(Integer.parseInt(x.getAsString().trim()));
		} else ids.add(r.intParam("ids"));
		List<State.Apply> todo = new ArrayList<>();
		for (State.Apply a : r.st.applies) if (a.EnvelopeId == e.Id && a.Status == 0 && ids.contains(a.Id)) todo.add(a);
		if (todo.isEmpty()) throw new Fail(300, "请选择待审核的申请");
		if (pass && e.Count - e.Grabs.size() < todo.size()) throw new Fail(300, "红包剩余数量不足");
		for (State.Apply a : todo) {
			State.User applicant = r.st.byId(a.UserId);
			a.Status = pass ? 1 : 2;
			if (pass) pay(r.st, e, applicant, "任务红包");
			r.st.addNotice(applicant.Id, r.user(), pass ? "您的任务已通过审核" : "您的任务未通过审核", e);
		}
		return null;
	}

	/**
	 * Does a task: `id`, proof `imgUrl` (JSON array of data URIs) and `remark` wait for the publisher
	 * (kinds 1 and 2); kind 3 checks `password` against the task's password and pays a share at once.
	 */
	private static Object doTask(Req r) {
		State.User u = r.user();
		State.Envelope e = envelope(r);
		if (e.RedType != 2) throw new Fail(300, "不是任务红包");
		if (e.UserId == u.Id) throw new Fail(300, "不能领取自己发布的任务");
		if (applyOf(r.st, e, u) != null) throw new Fail(300, "您已提交过该任务");
		if (!reachable(r.st, e, u, u.Latitude, u.Longitude)) throw new Fail(300, "不在该红包的领取范围内");
		if (!open(e)) throw new Fail(300, "红包已被领完");
		State.Apply a = new State.Apply();
		a.Id = r.st.nextId();
		a.EnvelopeId = e.Id;
		a.UserId = u.Id;
		a.Remark = r.param("remark");
		double paid = 0;
		if (e.RedClassify == 3) {
			if (!r.param("password").trim().equalsIgnoreCase(e.Title.trim())) throw new Fail(300, "密码错误");
			a.Status = 1;
			paid = pay(r.st, e, u, "任务红包").Money;
		} else {
			a.Contents = r.st.saveImage(r.param("imgUrl"));
			if (a.Contents.isEmpty()) throw new Fail(300, "请上传任务完成截图");
			r.st.addNotice(e.UserId, u, "有人提交了任务，请审核", e);
		}
		r.st.applies.add(0, a);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Status", a.Status);
		m.put("Money", paid);
		return new StubServer.Reply(a.Status == 1 ? "任务完成，获得" + String.format("%.2f", paid) + "蜂蜜" : "提交成功，等待发布者审核", m);
	}

	static final Comparator<Map<String, Object>> BY_DISTANCE = Comparator.comparingDouble(m -> ((Number) m.get("Distance")).doubleValue());
}
