/*
 * Registers implementations for nineteen interface types in a map keyed by each interface's Class,
 * each wrapped in a Darts whose InnerClass.getImplInstance supplies the object. The constructor
 * fills the map once through init, and getDartsMap hands it out alongside the name from
 * getDartsFactoryName. Sixteen suppliers call a public static getter that reads a final field of a
 * private nested holder class, so each of those objects is built lazily, once, and is the same
 * object whether reached through the map or the getter. The last three suppliers construct a new
 * object on every call.
 */
package com.yy.android.sniper.apt.darts;

import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.core.ent.peiwan.function.IPwServiceClient;
import com.yy.core.ent.peiwan.function.PwServiceApiCore;
import com.yy.core.foundation.LocationCoreImpl;
import com.yy.core.grade.GradeCoreImpl;
import com.yy.core.grade.IGradeCore;
import com.garvato.core.statistic.HiidoStatisticImpl;
import com.yy.core.im.ImTipsCoreImpl;
import com.yy.core.im.core.IIm1v1Core;
import com.yy.core.im.core.IImTipsCore;
import com.yy.core.im.core.Im1v1CoreImpl;
import com.yy.core.media.channel.IMediaCore;
import com.yy.core.media.channel.MediaCore;
import com.yy.core.peiwan.rnapi.AudioRnCoreImpl;
import com.yy.core.peiwan.rnapi.ChannelRnCoreImpl;
import com.yy.core.peiwan.rnapi.LinkChannelCoreImpl;
import com.yy.core.profile.IProfileCore;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.reward.IRewardCore;
import com.yy.core.reward.RewardCoreImpl;
import com.yy.core.rnapi.MainRnCoreImpl;
import com.yy.core.rnapi.RnEventCoreImpl;
import com.yy.core.rnapi.RouterRnCoreImpl;
import com.yy.core.room.BossRoomCoreImpl;
import com.yy.core.room.IBossRoomCore;
import com.yy.core.room.IRoomV2Core;
import com.yy.core.room.RoomV2CoreImpl;
import com.yy.core.share.IShareInfoCore;
import com.yy.core.share.ShareInfoCoreImpl;
import com.garvato.core.user.UserCoreImpl;
import com.yy.peiwan.IAudioRnCore;
import com.yy.peiwan.IChannelRnCore;
import com.yy.peiwan.IMainRnCore;
import com.yy.peiwan.IRnEventCore;
import com.yy.peiwan.IRouterRnCore;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.foundation.ILocationCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.IUserCore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public final class UserCoreImpl$$$DartsFactory$$$1522643580657 implements DartsFactory {

	/**
	 * Maps interface Class to its Darts entry; filled only by init and returned as is by
	 * getDartsMap, so changes made through the returned map show up here too.
	 */
	private Map<Class, Darts> mDartsMap;
	private List<Darts> mDartsList;

	/**
	 * Builds the whole map right away, so getDartsMap on a constructed factory never sees it empty
	 * or partly filled.
	 */
	public UserCoreImpl$$$DartsFactory$$$1522643580657() {
		init();
	}

	/**
	 * Creates a new HashMap and adds one entry per interface; the nineteen keys are all distinct,
	 * so no put replaces an earlier one, but putting an existing key again would replace the first
	 * entry without any error.
	 */
	private void init() {
		mDartsMap = new HashMap<Class, Darts>();		
		{
			// Every entry passes true as the first Darts argument; the supplier does no work until
			// getImplInstance is called, so UserCoreImpl is not created while the map is being
			// filled.
			Darts dart =new Darts(true,
					new Darts.InnerClass() {
						@Override
						public Object getImplInstance() {
							return getUserCoreImplInstance();
						}
					});
			mDartsMap.put(IUserCore.class, dart);
		}
		{
			Darts dart =new Darts(true,
					new Darts.InnerClass() {
						@Override
						public Object getImplInstance() {
							return getGradeCoreImplInstance();
						}
					});
			mDartsMap.put(IGradeCore.class, dart);
		}
		{
			Darts dart =new Darts(true,
					new Darts.InnerClass() {
						@Override
						public Object getImplInstance() {
							return getPwServiceApiCoreInstance();
						}
					});
			// Key and implementation names differ here: IPwServiceClient is served by
			// PwServiceApiCore, so lookups must use the interface class, not a name derived from
			// the implementation.
			mDartsMap.put(IPwServiceClient.class, dart);
		}
		{
			Darts dart =new Darts(true,
					new Darts.InnerClass() {
						@Override
						public Object getImplInstance() {
							return getAudioRnCoreImplInstance();
						}
					});
			mDartsMap.put(IAudioRnCore.class, dart);
		}
		{
			Darts dart =new Darts(true,
					new Darts.InnerClass() {
						@Override
						public Object getImplInstance() {
							return getMainRnCoreImplInstance();
						}
					});
			mDartsMap.put(IMainRnCore.class, dart);
		}
		{
			Darts dart =new Darts(true,
					new Darts.InnerClass() {
						@Override
						public Object getImplInstance() {
							return getRnEventCoreImplInstance();
						}
					});
			mDartsMap.put(IRnEventCore.class, dart);
		}
		{
			Darts dart =new Darts(true,
					new Darts.InnerClass() {
						@Override
						public Object getImplInstance() {
							return getChannelRnCoreImplInstance();
						}
					});
			mDartsMap.put(IChannelRnCore.class, dart);
		}
		{
			Darts dart =new Darts(true,
					new Darts.InnerClass() {
						@Override
						public Object getImplInstance() {
							return getLinkChannelCoreImplInstance();
						}
					});
			// Likewise IChannelLinkCore resolves to LinkChannelCoreImpl rather than a class named
			// after the interface.
			mDartsMap.put(IChannelLinkCore.class, dart);
		}
		{
			Darts dart =new Darts(true,
					new Darts.InnerClass() {
						@Override
						public Object getImplInstance() {
							return getRouterRnCoreImplInstance();
						}
					});
			mDartsMap.put(IRouterRnCore.class, dart);
		}
		{
			Darts dart =new Darts(true,
					new Darts.InnerClass() {
						@Override
						public Object getImplInstance() {
							return getImTipsCoreImplInstance();
						}
					});
			mDartsMap.put(IImTipsCore.class, dart);
		}
		{
			Darts dart =new Darts(true,
					new Darts.InnerClass() {
						@Override
						public Object getImplInstance() {
							return getIm1v1CoreImplInstance();
						}
					});
			mDartsMap.put(IIm1v1Core.class, dart);
		}
		{
			Darts dart =new Darts(true,
					new Darts.InnerClass() {
						@Override
						public Object getImplInstance() {
							return getLocationCoreImplInstance();
						}
					});
			mDartsMap.put(ILocationCore.class, dart);
		}
		{
			Darts dart =new Darts(true,
					new Darts.InnerClass() {
						@Override
						public Object getImplInstance() {
							return getHiidoStatisticImplInstance();
						}
					});
			mDartsMap.put(IHiidoStatisticCore.class, dart);
		}
		{
			Darts dart =new Darts(true,
					new Darts.InnerClass() {
						@Override
						public Object getImplInstance() {
							return getShareInfoCoreImplInstance();
						}
					});
			mDartsMap.put(IShareInfoCore.class, dart);
		}
		{
			Darts dart =new Darts(true,
					new Darts.InnerClass() {
						@Override
						public Object getImplInstance() {
							return getProfileCoreImplInstance();
						}
					});
			mDartsMap.put(IProfileCore.class, dart);
		}
		{
			Darts dart =new Darts(true,
					new Darts.InnerClass() {
						@Override
						public Object getImplInstance() {
							return getMediaCoreInstance();
						}
					});
			// IMediaCore is the last key backed by a shared holder instance; the three entries
			// after it behave differently.
			mDartsMap.put(IMediaCore.class, dart);
		}
		// Unlike the entries above, these suppliers call the constructor directly, so each
		// getImplInstance call returns a distinct RoomV2CoreImpl, BossRoomCoreImpl or
		// RewardCoreImpl, and the factory itself keeps no reference to them.
		mDartsMap.put(IRoomV2Core.class, new Darts(true, new Darts.InnerClass() { @Override public Object getImplInstance() { return new RoomV2CoreImpl(); } }));
		mDartsMap.put(IBossRoomCore.class, new Darts(true, new Darts.InnerClass() { @Override public Object getImplInstance() { return new BossRoomCoreImpl(); } }));
		mDartsMap.put(IRewardCore.class, new Darts(true, new Darts.InnerClass() { @Override public Object getImplInstance() { return new RewardCoreImpl(); } }));
	}

	/**
	 * Returns the field itself rather than a copy, so a caller that adds or removes entries
	 * changes what later callers of this factory see.
	 */
	@Override
	public Map<Class, Darts> getDartsMap() { return mDartsMap; }

	/**
	 * Returns a literal equal to this class's simple name; it is not derived from getClass, so
	 * renaming the class leaves this string unchanged.
	 */
	@Override
	public String getDartsFactoryName() {
		return "UserCoreImpl$$$DartsFactory$$$1522643580657";
	}

	/**
	 * Each static getter reads its holder's instance field, which triggers the holder's class
	 * initialization on the first call; later calls return the same object, which is also the one
	 * the matching map supplier returns.
	 */
	public static UserCoreImpl getUserCoreImplInstance() {
		return UserCoreImplDartsInnerInstance.instance;
	}

	public static GradeCoreImpl getGradeCoreImplInstance() {
		return GradeCoreImplDartsInnerInstance.instance;
	}

	public static PwServiceApiCore getPwServiceApiCoreInstance() {
		return PwServiceApiCoreDartsInnerInstance.instance;
	}

	public static AudioRnCoreImpl getAudioRnCoreImplInstance() {
		return AudioRnCoreImplDartsInnerInstance.instance;
	}

	public static MainRnCoreImpl getMainRnCoreImplInstance() {
		return MainRnCoreImplDartsInnerInstance.instance;
	}

	public static RnEventCoreImpl getRnEventCoreImplInstance() {
		return RnEventCoreImplDartsInnerInstance.instance;
	}

	public static ChannelRnCoreImpl getChannelRnCoreImplInstance() {
		return ChannelRnCoreImplDartsInnerInstance.instance;
	}

	public static LinkChannelCoreImpl getLinkChannelCoreImplInstance() {
		return LinkChannelCoreImplDartsInnerInstance.instance;
	}

	public static RouterRnCoreImpl getRouterRnCoreImplInstance() {
		return RouterRnCoreImplDartsInnerInstance.instance;
	}

	public static ImTipsCoreImpl getImTipsCoreImplInstance() {
		return ImTipsCoreImplDartsInnerInstance.instance;
	}

	public static Im1v1CoreImpl getIm1v1CoreImplInstance() {
		return Im1v1CoreImplDartsInnerInstance.instance;
	}

	public static LocationCoreImpl getLocationCoreImplInstance() {
		return LocationCoreImplDartsInnerInstance.instance;
	}

	public static HiidoStatisticImpl getHiidoStatisticImplInstance() {
		return HiidoStatisticImplDartsInnerInstance.instance;
	}

	public static ShareInfoCoreImpl getShareInfoCoreImplInstance() {
		return ShareInfoCoreImplDartsInnerInstance.instance;
	}

	public static ProfileCoreImpl getProfileCoreImplInstance() {
		return ProfileCoreImplDartsInnerInstance.instance;
	}

	public static MediaCore getMediaCoreInstance() {
		return MediaCoreDartsInnerInstance.instance;
	}
	/**
	 * The JVM initializes a nested class only when its static field is first read, and runs that
	 * initialization once under its own lock, so the constructor runs at most once even with
	 * concurrent callers. If a constructor throws, the first access fails with
	 * ExceptionInInitializerError and later accesses fail with NoClassDefFoundError, with no
	 * retry.
	 */
	private static class UserCoreImplDartsInnerInstance {
		private static final
		UserCoreImpl instance = new UserCoreImpl();
	}
	private static class GradeCoreImplDartsInnerInstance {
		private static final
		GradeCoreImpl instance = new GradeCoreImpl();
	}
	private static class PwServiceApiCoreDartsInnerInstance {
		private static final
		PwServiceApiCore instance = new PwServiceApiCore();
	}
	private static class AudioRnCoreImplDartsInnerInstance {
		private static final
		AudioRnCoreImpl instance = new AudioRnCoreImpl();
	}
	private static class MainRnCoreImplDartsInnerInstance {
		private static final
		MainRnCoreImpl instance = new MainRnCoreImpl();
	}
	private static class RnEventCoreImplDartsInnerInstance {
		private static final
		RnEventCoreImpl instance = new RnEventCoreImpl();
	}
	private static class ChannelRnCoreImplDartsInnerInstance {
		private static final
		ChannelRnCoreImpl instance = new ChannelRnCoreImpl();
	}
	private static class LinkChannelCoreImplDartsInnerInstance {
		private static final
		LinkChannelCoreImpl instance = new LinkChannelCoreImpl();
	}
	private static class RouterRnCoreImplDartsInnerInstance {
		private static final
		RouterRnCoreImpl instance = new RouterRnCoreImpl();
	}
	private static class ImTipsCoreImplDartsInnerInstance {
		private static final
		ImTipsCoreImpl instance = new ImTipsCoreImpl();
	}
	private static class Im1v1CoreImplDartsInnerInstance {
		private static final
		Im1v1CoreImpl instance = new Im1v1CoreImpl();
	}
	private static class LocationCoreImplDartsInnerInstance {
		private static final
		LocationCoreImpl instance = new LocationCoreImpl();
	}
	private static class HiidoStatisticImplDartsInnerInstance {
		private static final
		HiidoStatisticImpl instance = new HiidoStatisticImpl();
	}
	private static class ShareInfoCoreImplDartsInnerInstance {
		private static final
		ShareInfoCoreImpl instance = new ShareInfoCoreImpl();
	}
	private static class ProfileCoreImplDartsInnerInstance {
		private static final
		ProfileCoreImpl instance = new ProfileCoreImpl();
	}
	/**
	 * MediaCore is created on the first call to getMediaCoreInstance, whether that call is made
	 * directly or through the IMediaCore supplier.
	 */
	private static class MediaCoreDartsInnerInstance {
		private static final
		MediaCore instance = new MediaCore();
	}
}
