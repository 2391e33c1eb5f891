/*
 * Hold the keys and labels of the main screen menu
 */

public interface MenuKeys 
{
	/**
	 * Each key lines up by index with the label at the same position in commandLabels. Both arrays
	 * hold fourteen entries, so adding or removing one means changing both at the same index.
	 */
	public final static String [] 	commandKeys = {	"register",
																										"chgpwd",
																										"grp",
																										"ad",
																										"songs",
																										"radio",
																										"contest",
																										"yellowpage",
																										"deletegrp",
																										"deletead",
																										"deletesong",
																										"deleteradio",
																										"deletecontest",
																										"deleteyellowpage" };

	/**
	 * Paired with commandKeys by position. For example, index 4 pairs "songs" with "Songs", and
	 * index 13 pairs "deleteyellowpage" with "DeleteYellowPage".
	 */
	public final static String [] 	commandLabels = {	"RegisterUser",
																										"ChangePassword",
																										"GroupsPreference",
																										"AdPreference",
																										"Songs",
																										"Radio",
																										"Contest",
																										"YellowPage",
																										"DeleteGroup",
																										"DeleteAdCat",
																										"DeleteSong",
																										"DeleteRadio",
																										"DeleteContest",
																										"DeleteYellowPage" };
}
