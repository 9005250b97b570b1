// Stand-in for the app's server (its database): users, sessions, SMS codes, balances and records, orders,
// uploaded images, red envelopes, info posts, goods, comments, likes, collections, and the reference data file.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/** The server's memory. */
public final class State {
	/** A user account; field names as the app's UserInfo reads them. */
	public static final class User {
		public int Id, Sex, ParentId, GrandfatherId, ProvinceId, CityId, CountyId, LuckDrawCount;
		public int IsPromotion = -1;
		public String Phone = "", Password = "", PayPwd = "", NickName = "", HeadImg = "/upload/headImg.png";
		public String Token = "", InvitationCode = "", OpenID = "", Autograph = "", BirthdayDate = "", HobbyIds = "";
		public String PromotionReason = "", AddTime = now();
		public double Money;
		public boolean IsVip, IsQueen, IsBigQueen, IsRealName;
		public double Latitude, Longitude;
		/** Days signed in ("yyyy-MM-dd"). */
		public final List<String> SignIns = new ArrayList<>();
		/** Ids of the users this one follows. */
		public final Set<Integer> Follows = new HashSet<>();
		public String WxName = "";

		/** The account as the app's UserInfo reads it (own fields only; callers add counts). */
		public Map<String, Object> info() {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("Id", String.valueOf(Id));
			m.put("SessionToken", Token);
			m.put("ParentId", ParentId);
			m.put("GrandfatherId", GrandfatherId);
			m.put("Phone", Phone);
			m.put("Name", NickName);
			m.put("NickName", WxName);
			m.put("OpenID", OpenID);
			m.put("HeadImg", HeadImg);
			m.put("Sex", Sex);
			m.put("Autograph", Autograph);
			m.put("BirthdayDate", BirthdayDate);
			m.put("HobbyIds", HobbyIds);
			m.put("Money", Money);
			m.put("LuckDrawCount", LuckDrawCount);
			m.put("IsSignIn", SignIns.contains(today()));
			m.put("IsVip", IsVip);
			m.put("IsQueen", IsQueen);
			m.put("IsBigQueen", IsBigQueen);
			m.put("IsRealName", IsRealName);
			m.put("IsPromotion", IsPromotion == 1);
			m.put("InvitationCode", InvitationCode);
			m.put("PayPassWord", PayPwd.isEmpty() ? "" : md5(PayPwd));
			m.put("Latitude", Latitude);
			m.put("Longitude", Longitude);
			m.put("AddTime", AddTime);
			return m;
		}
	}

	/** A balance record (IncomeType 0 in, 1 out). */
	public static final class Record {
		public int Id, UserId, IncomeType, RecordType;
		public double Money;
		public String Title, AddTime = now();
	}

	/** A payment order; serialised as the app's AddOrder. */
	public static final class Order {
		public double PayAmount;
		public String BillNumber, AlipayNotify = "/Pay/AlipayNotify", WxpayNotify = "/Pay/WxpayNotify";
		transient int userId, payType;
		transient boolean paid;
		transient Runnable onPaid;

		public boolean isPaid() {
			return paid;
		}
	}

	/** A red envelope (RedType 1 normal, 2 task, 3 question); amounts in honey. */
	public static final class Envelope {
		public int Id, UserId, RedType, RedClassify, RadiusType, VisibleUser, Count, ScreenSex, LookCount, ProvinceId, CityId, CountyId;
		public String TaskName = "", TaskSummary = "", Title = "", Summary = "", Address = "", ScreenAge = "",
				ScreenHobby = "", ReleaseTime = now(), AddTime = now(), UrlAddress = "";
		public List<String> ImgList = new ArrayList<>();
		public double Latitude, Longitude;
		/** Honey per share as published; honey paid in (Total) and not yet given out (Left). */
		public double Money, Total, Left;
		public boolean Paid;
		public final List<Grab> Grabs = new ArrayList<>();
	}

	/** One share of an envelope taken by a user. */
	public static final class Grab {
		public int Id, UserId;
		public double Money;
		public String AddTime = now();
	}

	/** A task envelope application (Status 0 pending, 1 passed, 2 refused). */
	public static final class Apply {
		public int Id, EnvelopeId, UserId, Status;
		public String Remark = "", Contents = "", AddTime = now();
	}

	/** A convenience info post (便民信息). */
	public static final class Info {
		public int Id, UserId, OneTypeId, TwoTypeId, Type, LookCount;
		public String Phone = "", Title = "", Address = "", AddTime = now();
		public List<String> ImgList = new ArrayList<>();
		public double Latitude, Longitude;
	}

	/** Goods exchanged for honey (NowPrice honey, OldPrice yuan). */
	public static final class Goods {
		public int Id, UserId, NowPrice, OldPrice, VisualUser, LookCount, ConvertCount, Days;
		public String Name = "", Phone = "", Contacts = "", Address = "", CouponName = "", CouponExplain = "",
				ConvertExplain = "", ReleaseTime = now(), StarTime = "", EndTime = "", AddTime = now();
		public double CouponPrice, Latitude, Longitude;
		public List<String> ImgList = new ArrayList<>();
	}

	/** An exchange order (BuyStatus 0 unused coupon, 1 used, 2 cancelled; BuyType 1 e-coupon). */
	public static final class BuyOrder {
		public int Id, UserId, GoodsId, BuyStatus, BuyType = 1;
		public String AddTime = now();
	}

	/** A comment (DataType 0 envelope, 1 info post); answers to question envelopes may be IsOptimum. */
	public static final class Comment {
		public int Id, UserId, DataId, DataType;
		public String Contents = "", AddTime = now();
		public boolean IsOptimum, IsRead;
	}

	/** A like (Type 0 envelope, 1 info) or a collection (Type 0 goods, 1 envelope, 2 info). */
	public static final class Mark {
		public int Id, UserId, DataId, Type;
		public String AddTime = now();
		public boolean IsRead;
	}

	/** A broadcast ad: text shown in the marquee of its area (ids 0 = wider) during its minutes ("yyyy-MM-dd HH:mm"). */
	public static final class Broadcast {
		public int Id, UserId, ProvinceId, CityId, CountyId;
		public String Contents = "", AddTime = now();
		public List<String> Minutes = new ArrayList<>();
		public boolean Paid;
	}

	/** A map bubble ad shown near its point between StarTime and EndTime ("yyyy-MM-dd"). */
	public static final class Bubble {
		public int Id, UserId;
		public String ImgUrl = "", StarTime = "", EndTime = "", AddTime = now();
		public double Latitude, Longitude;
		public boolean Paid;
	}

	public final Map<Integer, User> users = new LinkedHashMap<>();
	public final List<Record> records = new ArrayList<>();
	public final Map<String, Order> orders = new HashMap<>();
	public final List<Envelope> envelopes = new ArrayList<>();
	public final List<Apply> applies = new ArrayList<>();
	public final List<Info> infos = new ArrayList<>();
	public final List<Goods> goods = new ArrayList<>();
	public final List<BuyOrder> buyOrders = new ArrayList<>();
	public final List<Comment> comments = new ArrayList<>();
	public final List<Mark> likes = new ArrayList<>();
	public final List<Mark> collections = new ArrayList<>();
	/** Notices to users (GetMessage): {Id, UserId, NoticeType, Title, DataId, SendUserId, DataTitle, DataAddTime, AddTime, ImgUrl, IsRead}. */
	public final List<Map<String, Object>> notices = new ArrayList<>();
	/** Local tyrant list covers: area id → {user id, image path}; the list area each user last opened. */
	public final Map<Integer, String[]> covers = new HashMap<>();
	public final Map<Integer, Integer> tyrantArea = new HashMap<>();
	public final List<Broadcast> broadcasts = new ArrayList<>();
	public final List<Bubble> bubbles = new ArrayList<>();
	/** District queens: area id (county, city or province) → user id. */
	public final Map<Integer, Integer> queens = new HashMap<>();
	/** Reports: {Id, UserId, DataId, ResonId, Type, AddTime}. */
	public final List<Map<String, Object>> reports = new ArrayList<>();
	public final Random random = new Random();
	private final Map<String, String> sms = new HashMap<>();
	private final Map<String, byte[]> images = new HashMap<>();
	private final Map<String, Object> data;
	private int ids = 1000;

	@SuppressWarnings("unchecked")
	State() {
		String file = System.getProperty("beeredenvelope.server.data", "stubs/server/data.json");
		try (InputStreamReader in = new InputStreamReader(Files.newInputStream(Paths.get(file)), StandardCharsets.UTF_8)) {
			data = (Map<String, Object>) plain(JsonParser.parseReader(in));
		} catch (java.io.IOException e) {
			throw new IllegalStateException("data file " + file, e);
		}
		IndexService.seed(this);
	}

	private static Object plain(JsonElement e) {
		if (e.isJsonObject()) {
			Map<String, Object> m = new LinkedHashMap<>();
			for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) m.put(kv.getKey(), plain(kv.getValue()));
			return m;
		}
		if (e.isJsonArray()) {
			List<Object> l = new ArrayList<>();
			for (JsonElement x : e.getAsJsonArray()) l.add(plain(x));
			return l;
		}
		if (e.isJsonNull()) return null;
		if (e.getAsJsonPrimitive().isNumber()) {
			double d = e.getAsDouble();
			return d == Math.rint(d) && Math.abs(d) < Integer.MAX_VALUE ? (Object) (int) d : (Object) d;
		}
		return e.getAsJsonPrimitive().isBoolean() ? (Object) e.getAsBoolean() : e.getAsString();
	}

	/** A value of data.json (maps, lists, Integer/Double, String, Boolean). */
	public Object data(String key) {
		return data.get(key);
	}

	/** Province, city or county of data.json "regions" by id, or null. */
	@SuppressWarnings("unchecked")
	public Map<String, Object> region(int id) {
		for (Object p : (List<Object>) data("regions")) {
			Map<String, Object> pm = (Map<String, Object>) p;
			if (id == (Integer) pm.get("Id")) return pm;
			for (Object c : (List<Object>) pm.get("Children")) {
				Map<String, Object> cm = (Map<String, Object>) c;
				if (id == (Integer) cm.get("Id")) return cm;
				for (Object x : (List<Object>) cm.get("Children")) if (id == (Integer) ((Map<String, Object>) x).get("Id")) return (Map<String, Object>) x;
			}
		}
		return null;
	}

	/** Ids {province, city, county} of the county nearest to the point. */
	@SuppressWarnings("unchecked")
	public int[] areaAt(double lat, double lng) {
		int[] best = null;
		double min = Double.MAX_VALUE;
		for (Object p : (List<Object>) data("regions"))
			for (Object c : (List<Object>) ((Map<String, Object>) p).get("Children"))
				for (Object x : (List<Object>) ((Map<String, Object>) c).get("Children")) {
					Map<String, Object> m = (Map<String, Object>) x;
					double d = distance(lat, lng, ((Number) m.get("Latitude")).doubleValue(), ((Number) m.get("Longitude")).doubleValue());
					if (d < min) {
						min = d;
						best = new int[]{(Integer) ((Map<String, Object>) p).get("Id"), (Integer) ((Map<String, Object>) c).get("Id"), (Integer) m.get("Id")};
					}
				}
		return best;
	}

	/** Name of a region id, "" if unknown. */
	public String areaName(int id) {
		Map<String, Object> m = region(id);
		return m == null ? "" : (String) m.get("FullName");
	}

	/** Metres between two points. */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	public synchronized int nextId() {
		return ++ids;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String today() {
		return now().substring(0, 10);
	}

	public synchronized User newUser(String phone, String password) {
		User u = new User();
		u.Id = nextId();
		u.Phone = phone;
		u.Password = password;
		u.NickName = phone.length() >= 4 ? "蜜蜂" + phone.substring(phone.length() - 4) : "蜜蜂" + u.Id;
		u.InvitationCode = Integer.toString(u.Id * 7919 % 1000000 + 100000, 36).toUpperCase();
		users.put(u.Id, u);
		return u;
	}

	/** A fresh session token for the user. */
	public synchronized String login(User u) {
		u.Token = UUID.randomUUID().toString().replace("-", "");
		return u.Token;
	}

	public synchronized User byToken(String token) {
		if (token == null || token.isEmpty()) return null;
		for (User u : users.values()) if (token.equals(u.Token)) return u;
		return null;
	}

	public synchronized User byId(int id) {
		return users.get(id);
	}

	public synchronized User byPhone(String phone) {
		for (User u : users.values()) if (!phone.isEmpty() && phone.equals(u.Phone)) return u;
		return null;
	}

	public synchronized User byInviteCode(String code) {
		for (User u : users.values()) if (!code.isEmpty() && code.equalsIgnoreCase(u.InvitationCode)) return u;
		return null;
	}

	/** Sends (prints) a 6-digit code for the phone and keeps it. */
	public synchronized String issueSms(String phone, int method) {
		String code = String.format("%06d", random.nextInt(1000000));
		sms.put(phone, code);
		System.out.println("SMS " + phone + ": " + code);
		return code;
	}

	public synchronized String lastSms(String phone) {
		return sms.get(phone);
	}

	/** True if the code is the one last sent to the phone; a matched code is used up. */
	public synchronized boolean checkSms(String phone, String code) {
		boolean ok = code != null && !code.isEmpty() && code.equals(sms.get(phone));
		if (ok) sms.remove(phone);
		return ok;
	}

	/** Moves honey (IncomeType 0 adds, 1 subtracts) and keeps the record. */
	public synchronized Record addRecord(User u, int incomeType, int recordType, double honey, String title) {
		u.Money = honey(u.Money + (incomeType == 0 ? honey : -honey));
		Record r = new Record();
		r.Id = nextId();
		r.UserId = u.Id;
		r.IncomeType = incomeType;
		r.RecordType = recordType;
		r.Money = honey;
		r.Title = title;
		records.add(0, r);
		return r;
	}

	/** Creates an order; payType 0 pays at once from the balance, 1/2 wait for the notify path. */
	public synchronized Order newOrder(User u, double yuan, int payType, String payPwd, Runnable onPaid) {
		Order o = new Order();
		o.PayAmount = MyService.yuan(yuan * 100);
		o.BillNumber = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + nextId();
		o.userId = u.Id;
		o.payType = payType;
		o.onPaid = onPaid;
		if (payType == 0) {
			if (u.PayPwd.isEmpty() || !(payPwd.equals(u.PayPwd) || payPwd.equalsIgnoreCase(md5(u.PayPwd))))
				throw new Fail(300, "支付密码错误");
			double honey = honey(yuan * 100);
			if (u.Money < honey) throw new Fail(300, "余额不足");
			addRecord(u, 1, 1, honey, "余额支付");
			o.paid = true;
			onPaid.run();
		}
		orders.put(o.BillNumber, o);
		return o;
	}

	/** The user's like/collection of an item, or null. */
	public synchronized Mark mark(List<Mark> list, int type, int dataId, int userId) {
		for (Mark m : list) if (m.Type == type && m.DataId == dataId && m.UserId == userId) return m;
		return null;
	}

	/** Likes or collections of an item. */
	public synchronized int count(List<Mark> list, int type, int dataId) {
		int n = 0;
		for (Mark m : list) if (m.Type == type && m.DataId == dataId) n++;
		return n;
	}

	/** Comments on an item (DataType 0 envelope, 1 info post). */
	public synchronized int commentCount(int dataType, int dataId) {
		int n = 0;
		for (Comment c : comments) if (c.DataType == dataType && c.DataId == dataId) n++;
		return n;
	}

	public synchronized Envelope envelope(int id) {
		for (Envelope e : envelopes) if (e.Id == id) return e;
		return null;
	}

	public synchronized Info info(int id) {
		for (Info i : infos) if (i.Id == id) return i;
		return null;
	}

	public synchronized Goods goods(int id) {
		for (Goods g : goods) if (g.Id == id) return g;
		return null;
	}

	/** Tells a user something; a red envelope links it (NoticeType 1). */
	public synchronized void addNotice(int userId, User from, String title, Envelope e) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Id", String.valueOf(nextId()));
		m.put("UserId", String.valueOf(userId));
		m.put("NoticeType", e == null ? 0 : 1);
		m.put("Title", title);
		m.put("DataId", e == null ? "" : String.valueOf(e.Id));
		m.put("SendUserId", from == null ? "" : String.valueOf(from.Id));
		m.put("UserName", from == null ? "系统通知" : from.NickName);
		m.put("HeadImg", from == null ? "/upload/headImg.png" : from.HeadImg);
		m.put("DataTitle", e == null ? "" : e.Title);
		m.put("DataAddTime", e == null ? "" : e.AddTime);
		m.put("ImgUrl", e == null || e.ImgList.isEmpty() ? "" : e.ImgList.get(0));
		m.put("AddTime", now());
		m.put("IsRead", false);
		notices.add(0, m);
	}

	/** Completes a pending order (pay notify); false if unknown. */
	public synchronized boolean notifyPaid(String billNumber) {
		Order o = orders.get(billNumber);
		if (o == null) return false;
		if (!o.paid) {
			o.paid = true;
			o.onPaid.run();
		}
		return true;
	}

	/** Honey to two decimals. */
	public static double honey(double amount) {
		return Math.round(amount * 100) / 100.0;
	}

	public static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				b.append(String.format("%02x", x));
			return b.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Stores the images of a JSON array of data URIs (or one data URI); returns their paths. */
	public synchronized List<String> saveImages(String dataUris) {
		List<String> uris = new ArrayList<>(), paths = new ArrayList<>();
		if (dataUris.trim().startsWith("[")) {
			for (JsonElement e : JsonParser.parseString(dataUris).getAsJsonArray()) uris.add(e.getAsString());
		} else uris.add(dataUris);
		for (String uri : uris) {
			int i = uri.indexOf("base64,");
			if (i < 0) continue;
			String path = "/upload/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
			images.put(path, Base64.getMimeDecoder().decode(uri.substring(i + 7)));
			paths.add(path);
		}
		return paths;
	}

	/** The first stored image path, "" if none. */
	public String saveImage(String dataUris) {
		List<String> l = saveImages(dataUris);
		return l.isEmpty() ? "" : l.get(0);
	}

	/** Bytes of an uploaded image, or a plain picture for a path the reference data names. */
	synchronized byte[] image(String path) {
		byte[] b = images.get(path);
		if (b == null && path.startsWith("/upload/")) {
			java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = img.getGraphics();
			g.setColor(new java.awt.Color(path.hashCode() | 0x808080));
			g.fillRect(0, 0, 64, 64);
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			try {
				javax.imageio.ImageIO.write(img, path.endsWith(".png") ? "png" : "jpg", out);
			} catch (java.io.IOException e) {
				return null;
			}
			b = out.toByteArray();
		}
		return b;
	}

	/** What MyService and QueenBeeService keep per user: real name, Alipay account, commission moved to the balance, queen income (honey). */
	public static final class Extra {
		public String TrueName = "", IdCard = "", AlipayNum = "";
		public double FansJoined, QueenIncome;
		public final Set<Integer> ReadBubbles = new HashSet<>();
	}

	/** A bought ad: Kind 0 a district slot (SlotId = area id * 100 + index), 1-4 a bid position in its area (0 = wider). */
	public static final class Advert {
		public int Id, UserId, Kind, SlotId, ProvinceId, CityId, CountyId, Days;
		/** Yuan per day, or the bid. */
		public double Price;
		public String DataImg = "", DataTitle = "", DataUrl = "", AddTime = now(), ExpireTime = "";
	}

	public final Map<Integer, Extra> extras = new HashMap<>();
	/** Paid ads; shown until ExpireTime. */
	public final List<Advert> adverts = new ArrayList<>();
	/** Withdrawals, lucky draw wins, feedback, district bids (maps with Id, UserId, AddTime ...). */
	public final List<Map<String, Object>> withdrawals = new ArrayList<>(), winnings = new ArrayList<>(), feedbacks = new ArrayList<>(), queenBids = new ArrayList<>();
	/** When each district (area id) got its queen. */
	public final Map<Integer, String> queenSince = new HashMap<>();

	public synchronized Extra extra(User u) {
		return extras.computeIfAbsent(u.Id, k -> new Extra());
	}
}
