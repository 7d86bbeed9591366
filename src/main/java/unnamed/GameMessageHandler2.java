/*
 * Handles server messages for the info panel. register() installs one shared instance as the
 * packet handler's next handler. handleMessage() reads each command's fields in a fixed order and
 * passes the results to the info panel. Commands it does not know go to the superclass.
 */
package unnamed;

public final class GameMessageHandler2 extends Handler
{	
	static {
		// Class loading registers the class id 22 and clears the shared instance.
		Static.regClass (22);
		cinitclone();
	}
	
	private static GameMessageHandler2 instance;

	public static void cinitclone() {
		GameMessageHandler2.instance = null;
	}

	/**
	 * Creates the instance only the first time, so repeated calls link the same handler object.
	 */
	public static void register() {
		PacketHandler packetHandler = PacketHandler.getInstance();
		if (GameMessageHandler2.instance == null) {
			GameMessageHandler2.instance = new GameMessageHandler2();
		}
		packetHandler.nextHandler = GameMessageHandler2.instance;
	}

	public final void handleMessage(final Message packetMessage) {
		try {
			switch (packetMessage.command) {
			case 18: {
				// Reads an int, a UTF string, and two bytes, in that order, for the info display.
				final int n = packetMessage.reader().readInt ();
				final String s = packetMessage.reader().readUTF ();
				final byte byte1 = packetMessage.reader().readByte ();
				final byte byte2 = packetMessage.reader().readByte ();
				InfoPanel.getInstance().showInfo(n, s, byte1, byte2);
				break;
			}
			case 19: {
				break;
			}	
			case 7: {
				// The count is a signed byte, so a negative count throws and ends in the catch
				// below.
				final Item[] a = new Item[packetMessage.reader().readByte ()];
				for (int i = 0; i < a.length; ++i) {
					final byte g = packetMessage.reader().readByte ();
					// The id read from the message is one lower than the id looked up, so a byte
					// of 0 means item 1.
					final int n2 = packetMessage.reader().readByte () + 1;
					// Only categories 0, 3 and 2 fill an entry, and any other category leaves a
					// null in the array.
					switch (g) {
					case 0: {
						a[i] = FriendData.getInstance().getFishItem(n2, g);
						a[i].type = g;
						break;
					}
					case 3: {
						a[i] = FriendData.getInstance().getDecorItem (n2);
						a[i].type = g;
						break;
					}
					case 2: {
						a[i] = FriendData.getInstance().getToolItem(n2);
						a[i].type = g;
						break;
					}
					}
				}
				InfoPanel.getInstance().setItems(a);
				break;
			}
			case 21: {
				// Each friend record has a user id, a stat index, and the value stored in that
				// stats slot.
				final Friend[] array = new Friend[packetMessage.reader().readByte ()];
				for (int j = 0; j < array.length; ++j) {
					array[j] = new Friend();
					array[j].userId = packetMessage.reader().readInt ();
					array[j].statIndex = packetMessage.reader().readByte ();
					array[j].stats[array[j].statIndex] = packetMessage.reader().readInt ();
				}
				InfoPanel.getInstance().setFriends(array);
				break;
			}

			default:
				super.handleMessage(packetMessage);
				break;
			}
		} catch (Exception t) {
			// Any read or lookup failure is printed and the message is dropped, so a partly read
			// packet is not passed on.
			t.printStackTrace();
		}
	}
	/**
	 * Clears the shared instance, so the next register() call creates a new one.
	 */
	public static void clears() {
		GameMessageHandler2.instance = null;
	}
}
