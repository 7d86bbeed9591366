/*
 * Handles match packets for PacketHandler2: enter() lazily creates the single instance and
 * installs it as PacketHandler2's fallback. onMessage reads each packet's fields in wire order and
 * passes them to MatchScreen. Unknown commands go to GameScreen, and an exception while reading is
 * printed and the rest of that packet dropped.
 */
package app.alrino;

public final class PacketHandler extends GameScreen {
	private static PacketHandler instance = null;
	public static void enter() {
		PacketHandler2 core = PacketHandler2.getInstance();
		if (instance == null) {
			instance = new PacketHandler();
		}
		core.fallback = instance;
	}

	public final void onMessage(Message packet) {
		try {
			switch (packet.command) {
				case 7: {
					byte tileCount = packet.reader().readByte();
					// readByte is signed, so a count above 127 arrives negative and the packet is
					// skipped before any array is built.
					if (tileCount < 0) {
						break;
					}
					Tile[] pathTiles = new Tile[tileCount];
					for (int i = 0; i < tileCount; i++) {
						byte layer = packet.reader().readByte();
						byte index = packet.reader().readByte();
						switch (layer) {
							case 0 :
								// Lookups are one-based: wire index 4 on layer 0 fetches creature
								// 5. Layers other than 0, 2 and 3 leave a null entry in the array.
								pathTiles[i] = DataManager.getInstance().findCreature(index + 1, layer);
								pathTiles[i].category = layer;
								break;
							case 2 : 
								pathTiles[i] = DataManager.getInstance().findDecoration(index + 1);
								pathTiles[i].category = layer;
								break;
							case 3 : 
								pathTiles[i] = DataManager.getInstance().findTrough(index + 1);
								pathTiles[i].category = layer;
								break;
							default:
								break;
						}
					}

					MatchScreen.getInstance().startGame(pathTiles);
					break;
				}

				// Command 19 is accepted and ignored, so it does not reach the superclass handler.
				case 19: 
					break;

				case 18: {
					// Fields are read in wire order: int player id, UTF score text, byte first tile, byte second tile.
					int playerId = packet.reader().readInt();
					String scoreText = packet.reader().readUTF();
					byte firstTile = packet.reader().readByte();
					byte secondTile = packet.reader().readByte();
					MatchScreen.getInstance().markPair(playerId, scoreText, firstTile, secondTile);
					break;
				}

				case 21: {
					// Each result is an int id, a byte currency index and an int amount, read in
					// that order.
					byte resultCount = packet.reader().readByte();
					if (resultCount < 0) {
						break;
					}
					User[] results = new User[resultCount];
					for (int i = 0; i < resultCount; i++) {
						results[i] = new User();
						results[i].id = packet.reader().readInt();
						results[i].resultCurrency = packet.reader().readByte();
						// the amount is stored under the currency index just read
						int amount = packet.reader().readInt();
						// An out-of-range currency index still has its amount read, so the stream stays
						// aligned for the next result.
						if (results[i].resultCurrency >= 0 && results[i].resultCurrency < results[i].balance.length) {
							results[i].balance[results[i].resultCurrency] = amount;
						}
					}

					MatchScreen.getInstance().showResults(results);
					break;
				}

				default:
					super.onMessage(packet);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * After clears(), the next enter() builds a fresh instance.
	 */
	public static void clears() {
		instance = null;
	}
	static {
		Static.regClass(22);
		cinitclone();
	}
	public static void cinitclone() {
		instance = null;
	}
}
