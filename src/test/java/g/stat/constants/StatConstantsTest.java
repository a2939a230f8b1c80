/*
 * Checks that getStatMap groups operation constants under display labels per stat type, and that
 * each list keeps its order, e.g. USER's "登陆" holds exactly two constants.
 */
package g.stat.constants;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class StatConstantsTest {

	@Test
	public void statMapHoldsUserAndClientOperations() {
		assertEquals(Arrays.asList(StatConstants.IN_BUTTON_, StatConstants.REGISTER_INTERFACE_LOGIN), StatConstants.StatOperate.getStatMap(StatConstants.StatTypeEnum.USER).get("登陆"));
		assertEquals(Arrays.asList(StatConstants.INSTALL), StatConstants.StatOperate.getStatMap(StatConstants.StatTypeEnum.CLIENT).get("开启"));
	}
}
