// Stand-in for the app's server (MyService): profile, follows, collections, notices and help, wallet (recharge,
// transfer, withdrawal, records, bee-group commission), lucky draw, VIP, promotion, exchange orders, goods, reports.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** "Mine" paths. Money is honey (100 honey = 1 yuan); prices are yuan. */
final class MyService {
	/** Record types: 0 red envelope income (the commission base), 1 payment/recharge/transfer, 2 rewards. */
	static final int REC_PAY = 1, REC_REWARD = 2;

	static void register(StubServer s) {
		s.route("MyService/GetUserInfo", r -> userInfo(r.st, r.user()));
		s.route("MyService/UpdateUserInfo", MyService::updateUserInfo);
		s.route("MyService/GetMyMoneyInfo", r -> {
			State.User u = r.user();
			return map("Money", u.Money, "FansMoney", yuan(fans(r.st, u)[4]));
		});
		s.route("MyService/GetFansMoney", MyService::fansMoney);
		s.route("MyService/JoinMoney", r -> {
			State.User u = r.user();
			double now = fans(r.st, u)[4];
			if (now > 0) {
				r.st.addRecord(u, 0, REC_REWARD, now, "蜂群收益");
				r.st.extra(u).FansJoined = State.honey(r.st.extra(u).FansJoined + now);
			}
			return new StubServer.Reply("存入成功", null);
		});
		s.route("MyService/GetParentFansList", r -> fansList(r, true));
		s.route("MyService/GetGrandFansList", r -> fansList(r, false));
		s.route("MyService/GetRecommendCount", r -> {
			State.User u = r.user();
			boolean first = false;
			for (State.Envelope e : r.st.envelopes) first |= e.UserId == u.Id && e.Paid;
			return map("IsFirst", first, "RecommendCount", invitees(r.st, u, true).size());
		});
		s.route("MyService/GetInvitationInfo", r -> {
			State.User u = r.user();
			return map("InvitationCode", u.InvitationCode, "QrCodeImg", "/upload/qrcode_" + u.InvitationCode + ".png");
		});
		s.route("MyService/Recharge", r -> {
			State.User u = r.user();
			double money = r.doubleParam("money");
			if (money <= 0) throw new Fail(300, "请选择充值金额");
			if (r.intParam("payType") == 0) throw new Fail(300, "请选择支付宝或微信充值");
			return r.st.newOrder(u, money, r.intParam("payType"), "", () -> r.st.addRecord(u, 0, REC_PAY, Math.round(money * 100), "充值"));
		});
		s.route("MyService/GetGiveExplain", r -> map("Money", r.user().Money, "Explain", r.st.data("giveExplain")));
		s.route("MyService/GiveMoney", MyService::giveMoney);
		s.route("MyService/GetUserList", r -> {
			State.User u = r.user();
			String key = r.param("searchName").trim();
			List<Object> rows = new ArrayList<>();
			if (!key.isEmpty())
				for (State.User x : r.st.users.values())
					if (x != u && !x.Phone.isEmpty() && (x.NickName.contains(key) || x.Phone.contains(key)))
						rows.add(map("Id", String.valueOf(x.Id), "HeadImg", x.HeadImg, "Name", x.NickName, "Phone", x.Phone, "Autograph", x.Autograph));
			return rows;
		});
		s.route("MyService/GetCashWithdrawalExplain", r -> {
			State.User u = r.user();
			State.Extra extra = r.st.extra(u);
			Map<?, ?> withdraw = (Map<?, ?>) r.st.data("withdraw");
			return map("Money", u.Money, "NickName", u.WxName, "TrueName", extra.TrueName, "AlipayNum", extra.AlipayNum,
					"Ratio", withdraw.get("Ratio"), "WithdrawalExplain", withdraw.get("Explain"));
		});
		s.route("MyService/CashWithdrawal", MyService::withdraw);
		s.route("MyService/GetWithdrawList", r -> r.page(mine(r.st.withdrawals, r.user())));
		s.route("MyService/GetIncomeList", r -> {
			State.User u = r.user();
			List<Object> rows = new ArrayList<>();
			for (State.Record x : r.st.records)
				if (x.UserId == u.Id) rows.add(map("Id", String.valueOf(x.Id), "UserId", String.valueOf(x.UserId), "IncomeType", x.IncomeType,
						"RecordType", x.RecordType, "RecordTypeStr", x.Title, "Money", x.Money, "AddTime", x.AddTime));
			return r.page(rows);
		});
		s.route("MyService/GetRedEnvelopesHistoryList", MyService::redHistory);
		s.route("MyService/GetFollowList", MyService::followList);
		s.route("MyService/FollowUser", r -> {
			State.User u = r.user(), other = r.st.byId(r.intParam("userId"));
			if (other == null || other == u) throw new Fail(300, "用户不存在");
			if (u.Follows.remove(other.Id)) return new StubServer.Reply("已取消关注", null);
			u.Follows.add(other.Id);
			return new StubServer.Reply("关注成功", null);
		});
		s.route("MyService/GetMyCollectionList", MyService::collections);
		s.route("MyService/GetSystemMessageList", r -> {
			r.user();
			List<Object> rows = new ArrayList<>();
			for (Object o : (List<?>) r.st.data(r.intParam("type") == 2 ? "helpItems" : "systemNotices"))
				rows.add(map("Id", String.valueOf(((Map<?, ?>) o).get("Id")), "Title", ((Map<?, ?>) o).get("Title")));
			return r.page(rows);
		});
		s.route("MyService/GetSystemNoticeDetail", r -> {
			r.user();
			for (String key : new String[]{"systemNotices", "helpItems"})
				for (Object o : (List<?>) r.st.data(key)) {
					Map<?, ?> n = (Map<?, ?>) o;
					if (String.valueOf(n.get("Id")).equals(r.param("id")))
						return map("Id", r.param("id"), "Title", n.get("Title"), "AddTime", n.get("AddTime"), "Contents", n.get("Contents"));
				}
			throw new Fail(300, "内容不存在");
		});
		s.route("MyService/AboutMRedEnvelope", r -> r.st.data("about"));
		s.route("MyService/GetAppVersion", r -> r.st.data("appVersion"));
		s.route("MyService/ReleaseFeedBack", r -> {
			State.User u = r.user();
			if (r.param("contents").trim().isEmpty()) throw new Fail(300, "请输入内容");
			r.st.feedbacks.add(0, map("Id", r.st.nextId(), "UserId", u.Id, "Title", r.param("title"), "Contents", r.param("contents"), "AddTime", State.now()));
			return new StubServer.Reply("提交成功", null);
		});
		s.route("MyService/GetPrizeList", r -> map("LuckDrawCount", r.user().LuckDrawCount, "ActivityRules", r.st.data("luckDrawRules"),
				"PrizeList", r.st.data("prizes")));
		s.route("MyService/LuckDraw", MyService::luckDraw);
		s.route("MyService/GetWinningList", r -> r.page(mine(r.st.winnings, r.user())));
		s.route("MyService/GetBuyRecordList", r -> {
			State.User u = r.user();
			List<Object> rows = new ArrayList<>();
			for (State.BuyOrder o : r.st.buyOrders) if (o.UserId == u.Id) rows.add(order(r.st, o));
			return r.page(rows);
		});
		s.route("MyService/GetBuyDetail", r -> {
			State.User u = r.user();
			for (State.BuyOrder o : r.st.buyOrders) if (o.Id == r.intParam("id") && o.UserId == u.Id) return order(r.st, o);
			throw new Fail(300, "订单不存在");
		});
		s.route("MyService/GetMyCashCouponList", r -> {
			State.User u = r.user();
			List<Object> rows = new ArrayList<>();
			for (State.BuyOrder o : r.st.buyOrders) {
				State.Goods g = r.st.goods(o.GoodsId);
				if (o.UserId == u.Id && o.BuyStatus == 0 && g != null && g.CouponPrice > 0)
					rows.add(map("Id", String.valueOf(o.Id), "FullPrice", String.valueOf(g.OldPrice), "Price", String.format("%.2f", g.CouponPrice),
							"FromData", g.StarTime, "ToData", g.EndTime, "Day", String.valueOf(g.Days)));
			}
			return r.page(rows);
		});
		s.route("MyService/BuyVIP", r -> {
			State.User u = r.user();
			if (u.IsQueen || u.IsBigQueen) throw new Fail(300, "蜂王不能购买VIP和推广专员");
			return r.st.newOrder(u, vipPrice(r.st), r.intParam("payType"), r.param("payPwd"), () -> u.IsVip = true);
		});
		s.route("MyService/GetVipPrice", r -> map("VipPrice", vipPrice(r.st)));
		s.route("MyService/ApplyPromotion", r -> {
			State.User u = r.user();
			if (u.IsPromotion == 0) throw new Fail(300, "审核中，请耐心等待");
			if (u.IsPromotion == 1) throw new Fail(300, "您已是推广专员");
			u.IsPromotion = 0;
			u.PromotionReason = "";
			return new StubServer.Reply("申请成功", null);
		});
		s.route("MyService/GetReportList", r -> {
			r.user();
			return r.st.data("reportReasons");
		});
		s.route("MyService/SendReport", r -> {
			State.User u = r.user();
			r.st.reports.add(map("Id", r.st.nextId(), "UserId", u.Id, "DataId", r.param("dataId"), "ResonId", r.param("resonId"), "Type", r.intParam("type"), "AddTime", State.now()));
			return new StubServer.Reply("举报成功", null);
		});
		s.route("MyService/AddGoodsInfo", MyService::addGoods);
		s.route("MyService/GetMyAdvertisementList", QueenBeeService::myAdverts);
		s.route("MyService/AddRealNameApply", r -> {
			State.User u = r.user();
			State.Extra extra = r.st.extra(u);
			String name = r.param("trueName").trim();
			if (name.isEmpty()) throw new Fail(300, "请输入真实姓名");
			extra.TrueName = name;
			extra.IdCard = r.param("idCard").trim();
			u.IsRealName = true;
			return new StubServer.Reply("认证成功", null);
		});
	}

	/** A map of key, value pairs. */
	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static double yuan(double honey) {
		return Math.round(honey * 100) / 10000.0;
	}

	static double vipPrice(State st) {
		return ((Number) ((Map<?, ?>) st.data("prices")).get("vip")).doubleValue();
	}

	/** The rows of a list that belong to the user. */
	private static List<Object> mine(List<Map<String, Object>> list, State.User u) {
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> x : list) if (x.get("UserId").equals(u.Id)) rows.add(x);
		return rows;
	}

	/** UserInfo with the counts computed from the state. */
	static Map<String, Object> userInfo(State st, State.User u) {
		Map<String, Object> m = u.info();
		int fans = invitees(st, u, true).size();
		int rank = 0;
		for (Object t : (List<?>) st.data("rankLevels")) if (fans >= ((Number) t).intValue()) rank++;
		StringBuilder hobbies = new StringBuilder();
		for (Object o : (List<?>) st.data("hobbies")) {
			Map<?, ?> h = (Map<?, ?>) o;
			if (u.HobbyIds.contains("|" + h.get("Id") + "|")) hobbies.append(hobbies.length() > 0 ? "," : "").append(h.get("DataContent"));
		}
		m.put("HobbyNames", hobbies.toString());
		m.put("IncomeMoney", yuan(income(st, u)));
		m.put("FansCount", fans);
		m.put("FansMoney", yuan(fans(st, u)[4]));
		m.put("Rank", rank);
		return m;
	}

	private static Object updateUserInfo(Req r) {
		State.User u = r.user();
		if (r.param("name").trim().isEmpty()) throw new Fail(300, "请输入昵称");
		String img = r.st.saveImage(r.param("headImg"));
		if (!img.isEmpty()) u.HeadImg = img;
		u.NickName = r.param("name").trim();
		u.Autograph = r.param("autograph");
		u.Sex = r.intParam("sex");
		String birthday = r.param("birthday").trim();
		u.BirthdayDate = (birthday.isEmpty() ? "1900-01-01" : birthday.substring(0, Math.min(10, birthday.length()))) + " 00:00:00";
		u.HobbyIds = r.param("hobbyIds");
		return new StubServer.Reply("修改成功", null);
	}

	/** Honey earned (income that is not a recharge or transfer). */
	static double income(State st, State.User u) {
		double n = 0;
		for (State.Record x : st.records) if (x.UserId == u.Id && x.IncomeType == 0 && x.RecordType != REC_PAY) n += x.Money;
		return State.honey(n);
	}

	/** Direct invitees (parent) or their invitees (grand). */
	static List<State.User> invitees(State st, State.User u, boolean direct) {
		List<State.User> l = new ArrayList<>();
		for (State.User x : st.users.values()) if ((direct ? x.ParentId : x.GrandfatherId) == u.Id) l.add(x);
		return l;
	}

	/** Commission honey earned from one invitee: a share of their red envelope income. */
	private static double commission(State st, State.User invitee, boolean direct) {
		double n = 0;
		for (State.Record rec : st.records) if (rec.UserId == invitee.Id && rec.IncomeType == 0 && rec.RecordType == 0) n += rec.Money;
		return State.honey(n * ((Number) ((Map<?, ?>) st.data("fansRatio")).get(direct ? "parent" : "grand")).intValue() / 100);
	}

	/** {parent count, parent honey, grand count, grand honey, pending honey}. */
	static double[] fans(State st, State.User u) {
		double[] f = new double[5];
		for (State.User x : invitees(st, u, true)) {
			f[0]++;
			f[1] = State.honey(f[1] + commission(st, x, true));
		}
		for (State.User x : invitees(st, u, false)) {
			f[2]++;
			f[3] = State.honey(f[3] + commission(st, x, false));
		}
		f[4] = Math.max(0, State.honey(f[1] + f[3] - st.extra(u).FansJoined));
		return f;
	}

	private static Object fansMoney(Req r) {
		State.User u = r.user();
		double[] f = fans(r.st, u);
		return map("ParentSumCount", (int) f[0], "ParentSumMoney", yuan(f[1]), "GrandSumCount", (int) f[2], "GrandSumMoney", yuan(f[3]),
				"TotalSumMoney", yuan(r.st.extra(u).FansJoined), "NowTotalSumMoney", yuan(f[4]));
	}

	private static Object fansList(Req r, boolean direct) {
		State.User u = r.user();
		List<Object> rows = new ArrayList<>();
		for (State.User x : invitees(r.st, u, direct))
			rows.add(map("Id", String.valueOf(x.Id), "AddTime", x.AddTime, "Name", x.NickName, "HeadImg", x.HeadImg, "SumMoney", yuan(commission(r.st, x, direct))));
		return r.page(rows);
	}

	private static void checkPayPwd(State.User u, String pwd) {
		if (u.PayPwd.isEmpty() || !(pwd.equals(u.PayPwd) || pwd.equalsIgnoreCase(State.md5(u.PayPwd)))) throw new Fail(300, "支付密码错误");
	}

	private static Object giveMoney(Req r) {
		State.User u = r.user(), to = r.st.byId(r.intParam("userId"));
		if (to == null || to == u) throw new Fail(300, "用户不存在");
		double honey = State.honey(r.doubleParam("money"));
		if (honey <= 0) throw new Fail(300, "请选择赠送金额");
		checkPayPwd(u, r.param("payPassWord"));
		if (u.Money < honey) throw new Fail(300, "余额不足");
		r.st.addRecord(u, 1, REC_PAY, honey, "赠送给" + to.NickName);
		r.st.addRecord(to, 0, REC_PAY, honey, u.NickName + "赠送");
		return new StubServer.Reply("赠送成功", null);
	}

	/** Takes money yuan (×100 honey) from the balance; the fee (Ratio %) is kept from the amount paid out. */
	private static Object withdraw(Req r) {
		State.User u = r.user();
		State.Extra extra = r.st.extra(u);
		int money = r.intParam("money");
		boolean alipay = !"2".equals(r.param("type"));
		String name = r.param("trueName").trim(), account = r.param("alipayNum").trim();
		if (money <= 0) throw new Fail(300, "请选择提现金额");
		if (alipay && account.isEmpty()) throw new Fail(300, "请先输入您的支付宝账号");
		if (alipay && name.isEmpty()) throw new Fail(300, "请先输入您的真实姓名");
		if (!alipay && u.WxName.isEmpty() && u.OpenID.isEmpty()) throw new Fail(300, "请先绑定微信");
		checkPayPwd(u, r.param("payPwd"));
		if (u.Money < money * 100L) throw new Fail(300, "余额不足，无法提现");
		if (alipay) {
			extra.TrueName = name;
			extra.AlipayNum = account;
		}
		double fee = Math.round(money * ((Number) ((Map<?, ?>) r.st.data("withdraw")).get("Ratio")).doubleValue()) / 100.0;
		r.st.addRecord(u, 1, REC_PAY, money * 100L, "提现");
		r.st.withdrawals.add(0, map("Id", String.valueOf(r.st.nextId()), "UserId", u.Id, "Amount", money - fee, "Fee", fee, "Status", 1,
				"WithdrawTypeStr", alipay ? "提现到支付宝" : "提现到微信", "AddTime", State.now()));
		return new StubServer.Reply("提现申请已提交", null);
	}

	private static Object redHistory(Req r) {
		State.User u = r.user();
		boolean grabbed = r.intParam("type") == 0;
		double sum = 0, day = 0;
		int people = 0;
		List<Map<String, Object>> rows = new ArrayList<>();
		for (State.Envelope e : r.st.envelopes) {
			State.Grab g = BusinessService.grabOf(e, u);
			if (grabbed ? g == null : e.UserId != u.Id || !e.Paid) continue;
			if (grabbed) {
				sum += g.Money;
				if (g.AddTime.startsWith(State.today())) day += g.Money;
			} else {
				sum += e.Total;
				people += e.Grabs.size();
			}
			rows.add(map("Id", String.valueOf(grabbed ? g.Id : e.Id), "RedEnvelopesId", String.valueOf(e.Id), "ImgUrlList", e.ImgList,
					"AddTime", grabbed ? g.AddTime : e.AddTime, "Title", e.Title, "LookCount", e.LookCount, "CommentCount", r.st.commentCount(0, e.Id),
					"GoodCount", r.st.count(r.st.likes, 0, e.Id), "IsGood", r.st.mark(r.st.likes, 0, e.Id, u.Id) != null));
		}
		rows.sort(Comparator.comparing((Map<String, Object> x) -> (String) x.get("AddTime")).reversed());
		sum = State.honey(sum);
		day = State.honey(day);
		return map("SumGrabMoney", grabbed ? yuan(sum) : 0, "DaySumGrabMoney", yuan(day), "SumMoney", grabbed ? 0 : yuan(sum),
				"SumUserCount", people, "RedEnvelopeList", r.page(rows));
	}

	/** Type 0: users I follow; type 1: users who follow me. */
	private static Object followList(Req r) {
		State.User u = r.user();
		boolean mine = r.intParam("type") == 0;
		List<Object> rows = new ArrayList<>();
		for (State.User x : r.st.users.values()) {
			if (mine ? !u.Follows.contains(x.Id) : !x.Follows.contains(u.Id)) continue;
			State.User fan = mine ? u : x, star = mine ? x : u;
			rows.add(map("Id", fan.Id + "_" + star.Id, "type", r.intParam("type"), "UserId", String.valueOf(fan.Id), "FollowUserId", String.valueOf(star.Id),
					"UserName", x.NickName, "HeadImg", x.HeadImg, "IsMutualFollow", star.Follows.contains(fan.Id)));
		}
		return r.page(rows);
	}

	/** Type 0 goods, 1 red envelopes, 2 info posts; Id is the collection record. */
	private static Object collections(Req r) {
		State.User u = r.user();
		int type = r.intParam("type");
		List<Object> rows = new ArrayList<>();
		for (State.Mark c : r.st.collections) {
			if (c.UserId != u.Id || c.Type != type) continue;
			String title, img;
			List<String> imgs;
			int likeType = type == 1 ? 0 : 1;
			if (type == 0) {
				State.Goods g = r.st.goods(c.DataId);
				if (g == null) continue;
				title = g.Name;
				imgs = g.ImgList;
			} else if (type == 1) {
				State.Envelope e = r.st.envelope(c.DataId);
				if (e == null) continue;
				title = e.Title;
				imgs = e.ImgList;
			} else {
				State.Info i = r.st.info(c.DataId);
				if (i == null) continue;
				title = i.Title;
				imgs = i.ImgList;
			}
			img = imgs.isEmpty() ? "" : imgs.get(0);
			rows.add(map("Id", String.valueOf(c.Id), "DataId", String.valueOf(c.DataId), "type", type, "Title", title, "ImgUrl", img,
					"ImgList", StubServer.GSON.toJson(imgs), "CommentCount", type == 0 ? 0 : r.st.commentCount(likeType, c.DataId),
					"GoodCount", type == 0 ? 0 : r.st.count(r.st.likes, likeType, c.DataId),
					"IsGood", type != 0 && r.st.mark(r.st.likes, likeType, c.DataId, u.Id) != null));
		}
		java.util.Collections.reverse(rows);
		return r.page(rows);
	}

	/** Uses one chance and picks a prize by its Ratio weight; honey prizes (PrizeType 1, DataInfo honey) go to the balance. */
	private static Object luckDraw(Req r) {
		State.User u = r.user();
		if (u.LuckDrawCount <= 0) throw new Fail(300, "抽奖机会不足");
		List<?> prizes = (List<?>) r.st.data("prizes");
		double total = 0;
		for (Object p : prizes) total += ((Number) ((Map<?, ?>) p).get("Ratio")).doubleValue();
		double pick = r.st.random.nextDouble() * total;
		Map<?, ?> won = (Map<?, ?>) prizes.get(prizes.size() - 1);
		for (Object p : prizes) {
			pick -= ((Number) ((Map<?, ?>) p).get("Ratio")).doubleValue();
			if (pick < 0) {
				won = (Map<?, ?>) p;
				break;
			}
		}
		u.LuckDrawCount--;
		boolean award = ((Number) won.get("PrizeType")).intValue() != 0;
		if (((Number) won.get("PrizeType")).intValue() == 1)
			r.st.addRecord(u, 0, REC_REWARD, Long.parseLong(String.valueOf(won.get("DataInfo"))), "抽奖获得" + won.get("Name"));
		r.st.winnings.add(0, map("Id", String.valueOf(r.st.nextId()), "UserId", u.Id, "PrizeId", won.get("Id"), "IsAwardPrize", award,
				"DataContent", award ? "抽中" + won.get("Name") : (String) won.get("Name"), "AddTime", State.now()));
		return map("Id", won.get("Id"), "LuckDrawCount", u.LuckDrawCount);
	}

	/** An ExchangeOrder / ExchangeOrderDetails row: the goods, its seller and its coupon. */
	private static Map<String, Object> order(State st, State.BuyOrder o) {
		State.Goods g = st.goods(o.GoodsId);
		State.User seller = g == null ? null : st.byId(g.UserId);
		return map("Id", String.valueOf(o.Id), "UserId", String.valueOf(o.UserId), "GoodsId", String.valueOf(o.GoodsId), "BuyStatus", o.BuyStatus,
				"BuyType", o.BuyType, "AddTime", o.AddTime, "GoodsName", g == null ? "" : g.Name, "GoodsPrice", g == null ? "0" : String.valueOf(g.NowPrice),
				"Money", g == null ? "0" : String.valueOf(g.NowPrice), "GoodsImg", g == null || g.ImgList.isEmpty() ? "" : g.ImgList.get(0),
				"GoodsUserId", g == null ? "" : String.valueOf(g.UserId), "HeadImg", seller == null ? "" : seller.HeadImg,
				"UserName", seller == null ? "" : seller.NickName, "Sex", seller == null ? 0 : seller.Sex, "Phone", g == null ? "" : g.Phone,
				"Address", g == null ? "" : g.Address, "CouponName", g == null ? "" : g.CouponName, "CouponExplain", g == null ? "" : g.CouponExplain,
				"CouponMoney", g == null ? "0.00" : String.format("%.2f", g.CouponPrice), "Days", g == null ? "0" : String.valueOf(g.Days),
				"CouponTime", g == null || g.StarTime.isEmpty() || g.StarTime.startsWith("0001") ? "" : g.StarTime + "至" + g.EndTime);
	}

	private static Object addGoods(Req r) {
		State.User u = r.user();
		State.Goods g = new State.Goods();
		g.Name = r.param("title").trim();
		g.ImgList = r.st.saveImages(r.param("imgUrl"));
		if (g.Name.isEmpty()) throw new Fail(300, "请输入标题");
		if (g.ImgList.isEmpty()) throw new Fail(300, "请添加照片");
		g.OldPrice = r.intParam("oldPrice");
		g.NowPrice = r.intParam("nowPrice");
		if (g.NowPrice > g.OldPrice) throw new Fail(300, "蜂蜜兑换数不能超过商品原价");
		g.Id = r.st.nextId();
		g.UserId = u.Id;
		g.VisualUser = r.intParam("visualUser");
		g.Phone = r.param("phone");
		g.Contacts = r.param("contacts");
		g.Address = r.param("address");
		g.Latitude = r.doubleParam("latitude");
		g.Longitude = r.doubleParam("longitude");
		g.CouponName = r.param("couponName");
		g.CouponExplain = r.param("couponExplain");
		g.CouponPrice = r.doubleParam("couponPrice");
		g.ConvertExplain = r.param("convertExplain");
		if (!r.param("release").isEmpty() && !r.param("release").startsWith("0001")) g.ReleaseTime = r.param("release");
		g.StarTime = r.param("starTime");
		g.EndTime = r.param("endTime");
		if (g.CouponPrice > 0 && !g.StarTime.startsWith("0001") && !g.EndTime.startsWith("0001")) {
			try {
				java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
				g.Days = (int) ((f.parse(g.EndTime).getTime() - f.parse(g.StarTime).getTime()) / 86400000L) + 1;
			} catch (java.text.ParseException e) {
				throw new Fail(300, "请选择优惠起止时间");
			}
		}
		r.st.goods.add(0, g);
		return new StubServer.Reply("发布成功", String.valueOf(g.Id));
	}
}
