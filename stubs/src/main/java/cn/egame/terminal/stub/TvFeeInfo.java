package cn.egame.terminal.stub;

import cn.egame.terminal.sdk.pay.tv.entrance.FeeInfoCipher;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the egame packer of the TV feeInfo.dat: writes the layout 013's EntranceUtil.loadFeeInfo
 * reads (int length, body packed by FeeInfoCipher, UTF md5).
 * main(file, payType, package...) writes a table with two fee points.
 */
public class TvFeeInfo {
	private final ByteArrayOutputStream points = new ByteArrayOutputStream();
	private final DataOutputStream pointOut = new DataOutputStream(points);
	private final int payType;
	private final String[] packages;
	private int pointSize;

	public TvFeeInfo(int payType, String... packages) {
		this.payType = payType;
		this.packages = packages;
	}

	public TvFeeInfo point(long pointId, int priceFen, String goodsSign, long aid, String appName) throws IOException {
		pointOut.writeLong(pointId);
		pointOut.writeInt(priceFen);
		pointOut.writeUTF(goodsSign);
		pointOut.writeUTF(String.valueOf(aid));
		pointOut.writeUTF(appName);
		pointOut.writeInt(0);
		pointSize++;
		return this;
	}

	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		out.writeInt(1);
		out.writeUTF("test provider");
		out.writeUTF("1001");
		out.writeUTF("");
		out.writeInt(payType);
		out.writeInt(pointSize);
		out.write(points.toByteArray());
		out.writeInt(packages.length);
		for (String p : packages) {
			out.writeUTF(p);
		}
		out.writeInt(0);
		out.writeInt(1);
		out.writeInt(1);
		out.writeUTF("10000");
		byte[] packed = FeeInfoCipher.decrypt(body.toByteArray(), FeeInfoCipher.key);
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		DataOutputStream fileOut = new DataOutputStream(file);
		fileOut.writeInt(packed.length);
		fileOut.write(packed);
		fileOut.writeUTF(FeeInfoCipher.md5(packed, FeeInfoCipher.key));
		return file.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		String[] packages = new String[args.length - 2];
		System.arraycopy(args, 2, packages, 0, packages.length);
		TvFeeInfo info = new TvFeeInfo(Integer.parseInt(args[1]), packages)
				.point(1, 200, "gold", 5001, "金币")
				.point(2, 600, "sword", 5001, "宝剑");
		FileOutputStream out = new FileOutputStream(args[0]);
		out.write(info.toBytes());
		out.close();
	}
}
