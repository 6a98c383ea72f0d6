package com.gartedor.volley;

public class VolleyHttpPath {

	private static final String IP = System.getProperty("gartedor.api.host", "www.app-server.example");
	/**
	 * Holds a full URL prefix, scheme included. It must end with a slash, because
	 * getTouxianPhotoUrl and getFabuPhotoUrl append folder names directly. Nothing in this class
	 * reassigns it.
	 */
	private static String OSS_IP = System.getProperty("gartedor.oss.ip", "https://media-storage.example/");

	/**
	 * 更改头像
	 * 
	 * @param teleNumber
	 *            手机号
	 * @param oss_extendName
	 *            头像拓展名
	 * @return
	 */
	public static String gengaiTouxian(String teleNumber, String oss_extendName) {
		// The only builder that embeds values in the query string. Both arguments are concatenated
		// as given, so the caller supplies the extension with its dot. For example, teleNumber
		// "123" and oss_extendName ".jpg" yield user_img=touxian_123.jpg.
		return "http://" + IP + "/TCMC/index.php/home/user/setphoto_oss?user_phone=" + teleNumber
				+ "&user_img=touxian_" + teleNumber + oss_extendName;
	}

	/**
	 * 上传图片
	 * 
	 * @return
	 */
	public static String photoUpload() {
		// Like the other parameterless builders, it returns only the base path; any request
		// parameters are attached by the caller.
		return "http://" + IP + "/TCMC/index.php/home/tupian/upload";
	}

	/**
	 * 获取验证码(图形验证码)
	 * 
	 * @return
	 */
	public static String getYanZhengmaTuxin() {
		return "http://" + IP + "/TCMC/index.php/home/user/getYanZhengmaTuxin";
	}

	/**
	 * 检查图形验证码的正确性
	 * 
	 * @return
	 */
	public static String jiancha_tupianyanzheng() {
		return "http://" + IP + "/TCMC/index.php/home/user/jiancha_tupianyanzheng";
	}

	/**
	 * 我得数据信息请求
	 * 
	 * @return
	 */
	public static String wodeDataIofo() {
		return "http://" + IP + "/TCMC/index.php/home/Mucaixx/wodeDataIofo";
	}

	/**
	 * 系统消息列表
	 * 
	 * @return
	 */
	public static String xitongXiaoxiList() {
		return "http://" + IP + "/TCMC/index.php/home/Xiaoxi/getXiaoxiInfo";
	}

	/**
	 * 系统通知阅读后设置接口,记录阅读了的系统通知的id
	 * 
	 * @return
	 */
	public static String addXiaoxi_cakan() {
		return "http://" + IP + "/TCMC/index.php/home/Xiaoxi/addXiaoxi_cakan";
	}

	/**
	 * 我的关注列表
	 * 
	 * @return
	 */
	public static String guanzhuList() {
		return "http://" + IP + "/TCMC/index.php/home/guanzhu/guanzhuList";
	}

	/**
	 * 关注发布信息列表
	 * 
	 * @return
	 */
	public static String getguanzhufabuList() {
		return "http://" + IP + "/TCMC/index.php/home/Mucaixx/getguanzhufabuList";
	}

	/**
	 * 已收藏用户信息
	 * 
	 * @return
	 */
	public static String baishoucanlist() {
		// The Shoucang controller serves this list along with shoucanlist, setshoucan, delShoucan
		// and isshoucan, which differ only in the action segment.
		return "http://" + IP + "/TCMC/index.php/home/Shoucang/baishoucanlist";
	}

	/**
	 * 我的收藏列表
	 * 
	 * @return
	 */
	public static String shoucanlist() {
		return "http://" + IP + "/TCMC/index.php/home/Shoucang/shoucanlist";
	}

	/**
	 * 收藏或取消收藏
	 * 
	 * @return
	 */
	public static String setshoucan() {
		return "http://" + IP + "/TCMC/index.php/home/Shoucang/setshoucan";
	}

	/**
	 * 取消收藏
	 * 
	 * @return
	 */
	public static String delShoucan() {
		return "http://" + IP + "/TCMC/index.php/home/Shoucang/delShoucan";
	}

	/**
	 * 判断当前用户是否是已收藏用户
	 * 
	 * @return
	 */
	public static String isshoucan() {
		return "http://" + IP + "/TCMC/index.php/home/Shoucang/isshoucan";
	}

	/**
	 * 用户注册接口
	 * 
	 * @return
	 */
	public static String shuce() {
		return "http://" + IP + "/TCMC/index.php/home/user/shuce";
	}

	/**
	 * 用户登录接口
	 * 
	 * @return
	 */
	public static String login() {
		return "http://" + IP + "/TCMC/index.php/home/user/login";
	}

	/**
	 * 粉丝列表
	 * 
	 * @return
	 */
	public static String fenshilist() {
		// Shares the guanzhu controller with guanzhuList and guanzhu.
		return "http://" + IP + "/TCMC/index.php/home/guanzhu/fenshilist";
	}

	/**
	 * 修改密码
	 * 
	 * @return
	 */
	public static String gengaimima() {
		return "http://" + IP + "/TCMC/index.php/home/user/gengaimima";
	}

	/**
	 * 修改资料
	 * 
	 * @return
	 */
	public static String gengaiziliao() {
		return "http://" + IP + "/TCMC/index.php/home/user/gengaiziliao";
	}

	/**
	 * 关注
	 * 
	 * @return
	 */
	public static String guanzhu() {
		return "http://" + IP + "/TCMC/index.php/home/guanzhu/guanzhu";
	}

	/**
	 * 发布信息
	 * 
	 * @return
	 */
	public static String fabu() {
		return "http://" + IP + "/TCMC/index.php/home/Mucaixx/fabu";
	}

	/**
	 * 发布紧缺信息
	 * 
	 * @return
	 */
	public static String fabu_jinque() {
		return "http://" + IP + "/TCMC/index.php/home/Mucaixx/fabu_jinque";
	}

	/**
	 * 发布图片
	 * 
	 * @return
	 */
	public static String fabuimg() {
		// The tupian controller also handles photoUpload and delFabuTupian. The action for
		// delFabuTupian is delFabuImg, so the method names do not always match the path segments.
		return "http://" + IP + "/TCMC/index.php/home/tupian/fabuimg";
	}

	/**
	 * 晒圈发布信息
	 * 
	 * @return
	 */
	public static String shaiquanFabu() {
		return "http://" + IP + "/TCMC/index.php/home/Mucaixx/shaiquanFabu";
	}

	/**
	 * 删除发布信息
	 * 
	 * @return
	 */
	public static String delFabu() {
		return "http://" + IP + "/TCMC/index.php/home/Mucaixx/delFabu";
	}

	/**
	 * 删除发布图片
	 * 
	 * @return
	 */
	public static String delFabuTupian() {
		return "http://" + IP + "/TCMC/index.php/home/tupian/delFabuImg";
	}

	/**
	 * 搜索
	 * 
	 * @return
	 */
	public static String sousuoFabu() {
		return "http://" + IP + "/TCMC/index.php/home/Mucaixx/sousuoFabu";
	}

	/**
	 * 获取用户信息列表
	 * 
	 * @return
	 */
	public static String getUserInfoList() {
		return "http://" + IP + "/TCMC/index.php/home/user/getUserInfoList";
	}

	/**
	 * 获取求购列表
	 * 
	 * @return
	 */
	public static String getQiugouInfoList() {
		return "http://" + IP + "/TCMC/index.php/home/Mucaixx/getQiugouInfoList";
	}

	/**
	 * 获取主页信息
	 * 
	 * @return
	 */
	public static String zhuyeIofo() {
		return "http://" + IP + "/TCMC/index.php/home/Mucaixx/zhuyeIofo";
	}

	/**
	 * 获取发布信息详情
	 * 
	 * @return
	 */
	public static String getfabuinfo() {
		return "http://" + IP + "/TCMC/index.php/home/Mucaixx/getfabuinfo";
	}

	/**
	 * 头像图片地址
	 * 
	 * @return
	 */
	public static String getTouxianPhotoUrl() {
		return OSS_IP + "touxian/";
	}

	/**
	 * 发布贴子图片地址
	 * 
	 * @return
	 */
	public static String getFabuPhotoUrl() {
		// Same construction as getTouxianPhotoUrl, with the tupian folder.
		return OSS_IP + "tupian/";
	}

	/**
	 * 重置密码
	 * 
	 * @return
	 */
	public static String chongzhimima() {
		return "http://" + IP + "/TCMC/index.php/home/user/chongzhimima";
	}

	/**
	 * 获取规格
	 * 
	 * @return
	 */
	public static String getGuige() {
		return "http://" + IP + "/TCMC/index.php/home/guige/getGuige";
	}

	/**
	 * 增加规格
	 * 
	 * @return
	 */
	public static String addGuige() {
		// The action segment is all lowercase here, unlike getGuige and delGuige, and is sent
		// exactly as written.
		return "http://" + IP + "/TCMC/index.php/home/guige/addguige";
	}

	/**
	 * 删除规格
	 * 
	 * @return
	 */
	public static String delGuige() {
		return "http://" + IP + "/TCMC/index.php/home/guige/delGuige";
	}

	/**
	 * 修改规格
	 * 
	 * @return
	 */
	public static String qiugaiGuige() {
		return "http://" + IP + "/TCMC/index.php/home/guige/qiugaiGuige";
	}

	/**
	 * 获取更新信息
	 * 
	 * @return
	 */
	public static String getGengxingInfo() {
		// The action segment is getGengxinInfo, so it differs from this method's name.
		return "http://" + IP + "/TCMC/index.php/home/gengxin/getGengxinInfo";
	}

	/**
	 * 增加手机号
	 * 
	 * @return
	 */
	public static String addPhone() {
		return "http://" + IP + "/TCMC/index.php/home/Phone/addPhone";
	}

	/**
	 * 删除手机号
	 * 
	 * @return
	 */
	public static String delPhone() {
		return "http://" + IP + "/TCMC/index.php/home/Phone/delPhone";
	}

	/**
	 * 添加浏览记录
	 * 
	 * @return
	 */
	public static String setliulanjilu() {
		// The action segment is liaolanjilu, so a text search for the method name will not find
		// the server path.
		return "http://" + IP + "/TCMC/index.php/home/Mucaixx/liaolanjilu";
	}
}
