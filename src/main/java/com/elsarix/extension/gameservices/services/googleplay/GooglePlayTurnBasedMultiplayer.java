/*
 * Bridges the Google Play Games turn-based multiplayer API to an event dispatcher, turning each
 * request into asynchronous success, failure or update events. Every public operation first checks
 * the base service's initialisation state and silently does nothing when it is not ready.
 * Otherwise it calls Games.TurnBasedMultiplayer with the helper's API client. Most operations
 * attach a ResultCallback that converts the returned Play match through
 * GooglePlayGameServiceUtils.fromMatch and dispatches a named event with a formatted payload.
 * Opponent selection takes two steps: displayCreateMatchUI launches an activity for result, and
 * onActivityResult turns the returned intent extras into an event whose values a caller can pass
 * to createMatch. createMatch, loadMatches and loadMatch also register this object for match
 * updates, which then arrive through onTurnBasedMatchReceived and onTurnBasedMatchRemoved.
 */
package com.elsarix.extension.gameservices.services.googleplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IEventDispatcher;
import com.elsarix.extension.gameservices.events.TurnBasedMatchEvent;
import com.elsarix.extension.gameservices.events.TurnBasedMultiplayerEvent;
import com.elsarix.extension.gameservices.objects.ParticipantResult;
import com.elsarix.extension.gameservices.services.ITurnBasedMultiplayer;
import com.elsarix.extension.gameservices.util.FREUtils;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Extends ActivityStateListener so that it can receive activity results for the player-selection
 * screen, and implements OnTurnBasedMatchUpdateReceivedListener so that it can pass itself to
 * registerMatchUpdateListener.
 */
public class GooglePlayTurnBasedMultiplayer extends ActivityStateListener
        implements ITurnBasedMultiplayer,
        OnTurnBasedMatchUpdateReceivedListener
{
    /**
     * Log tag passed to every FREUtils.log call in this class.
     */
    public static final    String TAG           = GooglePlayTurnBasedMultiplayer.class.getSimpleName();
    /**
     * Request code given to startActivityForResult. onActivityResult acts only when this value
     * comes back, so results for any other request code pass through the switch untouched.
     */
    public static final    int    RC_DISPLAY_PLAYERSELECTION_UI  = 98560041;
    /**
     * Static, so the value is shared by all instances. It stays -1 until fetched.
     * displayCreateMatchUI, createMatch, loadMatches and loadMatch overwrite it with the size the
     * API client reports each time they run while initialised.
     */
    public static          int    maxMatchDataSize = -1;


    /**
     * Source of the initialisation state, the helper's API client and the base activity. It must
     * be non-null, because isInitialised and every API call dereference it.
     */
    private GooglePlayGameService       _baseService    = null;
    /**
     * Receives every success, failure, cancel, update and removal event this class produces.
     */
    private IEventDispatcher            _dispatcher     = null;


    /**
     * Only stores the two references. No Play Games call happens until one of the operations below
     * runs.
     */
    public GooglePlayTurnBasedMultiplayer( GooglePlayGameService service, IEventDispatcher dispatcher )
    {
        super();

        this._baseService   = service;
        this._dispatcher    = dispatcher;
    }


    //region ITurnBasedMultiplayer

    public boolean isInitialised()
    {
        // Every operation gates on this check. Calls made before the base service is ready are
        // dropped without any event, so callers waiting for a success or failure event will not
        // get one.
        return _baseService.isInitialised();
    }

    public boolean isSupported()
    {
        // Always reports support for this implementation, whether or not the service is
        // initialised yet.
        return true;
    }

    //endregion ITurnBasedMultiplayer



    ///
    /// SELECT PLAYERS UI
    ///
    public void displayCreateMatchUI( int minPlayers, int maxPlayers, boolean allowAutomatch )
    {
        // When not initialised, neither the UI nor a cancel event appears.
        if (isInitialised())
        {
            // Refreshed here so that the size is already known before a match is created from the
            // selection.
            maxMatchDataSize         = Games.TurnBasedMultiplayer.getMaxMatchDataSize( _baseService.getHelper().getApiClient() );

            // Builds the Play Games opponent-picker intent from the player bounds and automatch
            // flag. Its result comes back later through onActivityResult under
            // RC_DISPLAY_PLAYERSELECTION_UI, not from this method.
            Intent intent = Games.TurnBasedMultiplayer.getSelectOpponentsIntent( _baseService.getHelper().getApiClient(), minPlayers, maxPlayers, allowAutomatch );
            _baseService.getBaseActivity().startActivityForResult(intent, RC_DISPLAY_PLAYERSELECTION_UI);
        }
    }


    ///
    /// OVERRIDES
    ///

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Only the player-selection request code is handled. Any other code falls out of the
        // switch with no event.
        switch (requestCode)
        {
            case RC_DISPLAY_PLAYERSELECTION_UI:
                if (resultCode == Activity.RESULT_OK)
                {
                    // Reads the chosen player ids and the automatch bounds. When an automatch
                    // extra is absent, its value is 0. That matters downstream because createMatch
                    // builds automatch criteria only when the minimum is above 0.
                    final ArrayList<String> invitees = data.getStringArrayListExtra( Multiplayer.EXTRA_PLAYERS );
                    final int minAutoMatchPlayers    = data.getIntExtra( Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0 );
                    final int maxAutoMatchPlayers    = data.getIntExtra( Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0 );

                    // get the invitee info
                    this._dispatcher.dispatchEvent(
                            "turnbasedmultiplayer:creatematchui:success",
                            TurnBasedMultiplayerEvent.formatPlayerSelectionForEvent( invitees, minAutoMatchPlayers, maxAutoMatchPlayers )
                    );
                }
                else if (resultCode == Activity.RESULT_CANCELED)
                {
                    // A cancel sends an empty payload. A result code that is neither RESULT_OK nor
                    // RESULT_CANCELED dispatches nothing at all.
                    this._dispatcher.dispatchEvent(
                            "turnbasedmultiplayer:creatematchui:cancel",
                            ""
                    );
                }
                break;
        }
    }



    ///
    /// MATCHES
    ///

    public void createMatch( int minAutoMatchPlayers, int maxAutoMatchPlayers, int variant, ArrayList<String> invitedPlayers )
    {
        if (isInitialised())
        {
            // invitedPlayers must be non-null here, because it is joined into the log text before
            // the match config is built. An empty list gives an empty id section and suits a match
            // made purely by automatch.
            FREUtils.log( TAG, String.format( Locale.UK, "createMatch( %d, %d, %d, %s )", minAutoMatchPlayers, maxAutoMatchPlayers, variant, TextUtils.join( ",", invitedPlayers ) ) );

            // Same refresh of the shared size as in the other match-loading entry points.
            maxMatchDataSize         = Games.TurnBasedMultiplayer.getMaxMatchDataSize( _baseService.getHelper().getApiClient() );

            // Automatch criteria stay null unless at least one automatch player is requested. For
            // example, min 1 and max 1 adds one automatch slot, while min 0 leaves the match to
            // the invited players alone, whatever the maximum.
            Bundle autoMatchCriteria = null;
            if (minAutoMatchPlayers > 0)
            {
                // The third argument is the exclusive bit mask. Passing 0 applies no role
                // exclusivity between automatched players.
                autoMatchCriteria = RoomConfig.createAutoMatchCriteria( minAutoMatchPlayers, maxAutoMatchPlayers, 0 );
            }
            // The config combines the invited ids, the possibly null automatch criteria and the
            // variant number unchanged.
            final TurnBasedMatchConfig tbmc = TurnBasedMatchConfig.builder()
                    .addInvitedPlayers( invitedPlayers )
                    .setAutoMatchCriteria( autoMatchCriteria )
                    .setVariant( variant )
                    .build();

            // The request is asynchronous. This method returns immediately, and the outcome
            // arrives only as one of the two create events dispatched from the callback.
            Games.TurnBasedMultiplayer.createMatch( _baseService.getHelper().getApiClient(), tbmc )
                    .setResultCallback( new ResultCallback<TurnBasedMultiplayer.InitiateMatchResult>()
                    {
                        @Override
                        public void onResult( TurnBasedMultiplayer.InitiateMatchResult result )
                        {
                            Status status = result.getStatus();
                            if (status.isSuccess())
                            {
                                // On success the Play match is converted to the extension's match
                                // object before formatting, so listeners never see Play Games
                                // types.
                                _dispatcher.dispatchEvent(
                                        "turnbasedmultiplayer:match:create:success",
                                        TurnBasedMatchEvent.formatMatchForEvent( GooglePlayGameServiceUtils.fromMatch( result.getMatch() ) )
                                );
                            }
                            else
                            {
                                // The failure payload is the status description alone, with no
                                // match id, since no match exists yet.
                                _dispatcher.dispatchEvent(
                                        "turnbasedmultiplayer:match:create:failed",
                                        GooglePlayGameServiceUtils.describeStatusResult( status )
                                );
                            }
                        }
                    } );

            // Registration happens right after the create request is issued rather than inside the
            // callback, and it is repeated on every createMatch call.
            Games.TurnBasedMultiplayer.registerMatchUpdateListener( _baseService.getHelper().getApiClient(), this );
        }
    }


    /**
     * turnStatuses is handed straight to loadMatchesByStatus and selects which match buckets the
     * response fills. The results are flattened into one match list plus one invitation list.
     */
    public void loadMatches( int[] turnStatuses )
    {
        if (isInitialised())
        {
            maxMatchDataSize        = Games.TurnBasedMultiplayer.getMaxMatchDataSize( _baseService.getHelper().getApiClient() );

            Games.TurnBasedMultiplayer.loadMatchesByStatus( _baseService.getHelper().getApiClient(), turnStatuses )
                    .setResultCallback( new ResultCallback<TurnBasedMultiplayer.LoadMatchesResult>()
                    {
                        @Override
                        public void onResult( TurnBasedMultiplayer.LoadMatchesResult result )
                        {
                            Status status = result.getStatus();
                            if (status.isSuccess())
                            {
                                // The combined list keeps a fixed order: completed matches first,
                                // then my-turn matches, then their-turn matches. Listeners that
                                // need the bucket must read it from each match's own state.
                                List<com.elsarix.extension.gameservices.objects.TurnBasedMatch> matches = new ArrayList<com.elsarix.extension.gameservices.objects.TurnBasedMatch>();
                                List<com.elsarix.extension.gameservices.objects.Invitation> invitations = new ArrayList<com.elsarix.extension.gameservices.objects.Invitation>();

                                //noinspection ConstantConditions
                                if (result.getMatches().getCompletedMatches() != null)
                                {
                                    // Each bucket is null-checked separately, so a missing bucket
                                    // contributes nothing instead of stopping the others from
                                    // being copied.
                                    for (int i = 0; i < result.getMatches().getCompletedMatches().getCount(); i++)
                                    {
                                        matches.add( GooglePlayGameServiceUtils.fromMatch( result.getMatches().getCompletedMatches().get( i ) ) );
                                    }
                                }
                                if (result.getMatches().getMyTurnMatches() != null)
                                {
                                    for (int i = 0; i < result.getMatches().getMyTurnMatches().getCount(); i++)
                                    {
                                        matches.add( GooglePlayGameServiceUtils.fromMatch( result.getMatches().getMyTurnMatches().get( i ) ) );
                                    }
                                }
                                if (result.getMatches().getTheirTurnMatches() != null)
                                {
                                    for (int i = 0; i < result.getMatches().getTheirTurnMatches().getCount(); i++)
                                    {
                                        matches.add( GooglePlayGameServiceUtils.fromMatch( result.getMatches().getTheirTurnMatches().get( i ) ) );
                                    }
                                }

                                // Invitations are gathered separately from matches and converted
                                // with fromInvitation.
                                if (result.getMatches().getInvitations() != null)
                                {
                                    for (int i = 0; i < result.getMatches().getInvitations().getCount(); i++)
                                    {
                                        invitations.add( GooglePlayGameServiceUtils.fromInvitation( result.getMatches().getInvitations().get( i ) ) );
                                    }
                                }
                                // All conversions above must finish before this release, because
                                // entries read from the response buffers are not to be used once
                                // they are released. The dispatch that follows uses only the
                                // converted copies.
                                result.getMatches().release();

                                // One event carries both lists, even when both are empty.
                                _dispatcher.dispatchEvent(
                                        "turnbasedmultiplayer:loadmatches:success",
                                        TurnBasedMultiplayerEvent.formatMatchesForEvent( matches, invitations )
                                );
                            }
                            else
                            {
                                // Failure carries only the status description, with no indication
                                // of which statuses were requested.
                                _dispatcher.dispatchEvent(
                                        "turnbasedmultiplayer:loadmatches:failed",
                                        GooglePlayGameServiceUtils.describeStatusResult( status )
                                );
                            }
                        }
                    } );

            Games.TurnBasedMultiplayer.registerMatchUpdateListener( _baseService.getHelper().getApiClient(), this );
        }
    }


    /**
     * Loads a single match by id. The success payload is the converted match, and the failure
     * payload is the status description only, without the id.
     */
    public void loadMatch( String matchId )
    {
        if (isInitialised())
        {
            maxMatchDataSize        = Games.TurnBasedMultiplayer.getMaxMatchDataSize( _baseService.getHelper().getApiClient() );

            Games.TurnBasedMultiplayer.loadMatch( _baseService.getHelper().getApiClient(), matchId )
                    .setResultCallback( new ResultCallback<TurnBasedMultiplayer.LoadMatchResult>()
                    {
                        @Override
                        public void onResult( TurnBasedMultiplayer.LoadMatchResult result )
                        {
                            Status status = result.getStatus();
                            if (status.isSuccess())
                            {
                                _dispatcher.dispatchEvent(
                                        "turnbasedmultiplayer:match:loadmatch:success",
                                        TurnBasedMatchEvent.formatMatchForEvent( GooglePlayGameServiceUtils.fromMatch( result.getMatch() ) )
                                );
                            }
                            else
                            {
                                _dispatcher.dispatchEvent(
                                        "turnbasedmultiplayer:match:loadmatch:failed",
                                        GooglePlayGameServiceUtils.describeStatusResult( status )
                                );
                            }
                        }
                    } );

            // As with createMatch and loadMatches, registration is issued immediately and again on
            // every call.
            Games.TurnBasedMultiplayer.registerMatchUpdateListener( _baseService.getHelper().getApiClient(), this );
        }
    }


    ///
    /// TAKE TURN
    ///
    public void takeTurn( final String matchId, byte[] matchData, String pendingParticipantId )
    {
        // matchData is sent unchanged, and pendingParticipantId names who plays next. This method
        // does not refresh maxMatchDataSize or register the update listener.
        if (isInitialised())
        {
            // The match data bytes are left out of the log line, and only the ids are shown.
            FREUtils.log(TAG, String.format("takeTurn( %s, ..., %s )", matchId, pendingParticipantId));

            Games.TurnBasedMultiplayer.takeTurn( _baseService.getHelper().getApiClient(), matchId, matchData, pendingParticipantId )
                    .setResultCallback( new ResultCallback<TurnBasedMultiplayer.UpdateMatchResult>()
                    {
                        @Override
                        public void onResult( TurnBasedMultiplayer.UpdateMatchResult result )
                        {
                            Status status = result.getStatus();
                            if (status.isSuccess())
                            {
                                // The success payload is the match as returned after the turn, so
                                // it reflects the new pending participant and data.
                                _dispatcher.dispatchEvent(
                                        "turnbasedmultiplayer:match:taketurn:success",
                                        TurnBasedMatchEvent.formatMatchForEvent( GooglePlayGameServiceUtils.fromMatch( result.getMatch() ) )
                                );
                            }
                            else
                            {
                                // matchId is final so that the callback can capture it. It is
                                // wrapped with the status text so that listeners can tell which
                                // match the failed turn belonged to.
                                _dispatcher.dispatchEvent(
                                        "turnbasedmultiplayer:match:taketurn:failed",
                                        TurnBasedMatchEvent.formatMessageForEvent( matchId, GooglePlayGameServiceUtils.describeStatusResult( status ) )
                                );
                            }
                        }
                    } );
        }
    }




    ///
    /// FINISH MATCH
    ///
    public void finishMatch( final String matchId )
    {
        if (isInitialised())
        {
            // Finishes the match with the data it already holds. It dispatches the same
            // finishMatch event names as the five-argument overload, so listeners cannot tell
            // which overload ran.
            Games.TurnBasedMultiplayer.finishMatch( _baseService.getHelper().getApiClient(), matchId )
                    .setResultCallback( new ResultCallback<TurnBasedMultiplayer.UpdateMatchResult>()
                    {
                        @Override
                        public void onResult( TurnBasedMultiplayer.UpdateMatchResult result )
                        {
                            Status status = result.getStatus();
                            if (status.isSuccess())
                            {
                                _dispatcher.dispatchEvent(
                                        "turnbasedmultiplayer:match:finishMatch:success",
                                        TurnBasedMatchEvent.formatMatchForEvent( GooglePlayGameServiceUtils.fromMatch( result.getMatch() ) )
                                );
                            }
                            else
                            {
                                _dispatcher.dispatchEvent(
                                        "turnbasedmultiplayer:match:finishMatch:failed",
                                        TurnBasedMatchEvent.formatMessageForEvent( matchId, GooglePlayGameServiceUtils.describeStatusResult( status ) )
                                );
                            }
                        }
                    } );
        }
    }


    /**
     * Both branches report through the same finishMatch success and failure events, with the
     * matchId argument wrapped into the failure payload.
     */
    public void finishMatch( final String matchId, int status, int turnStatus, byte[] matchData, List<ParticipantResult> results )
    {
        if (isInitialised())
        {
            // When status is MATCH_STATUS_COMPLETE, matchData, turnStatus and results are not used
            // at all and the match is finished with the data it already has. Any other status sends
            // matchData and the converted results, so results must be non-null on that path.
            if (status == TurnBasedMatch.MATCH_STATUS_COMPLETE)
            {
                Games.TurnBasedMultiplayer.finishMatch( _baseService.getHelper().getApiClient(), matchId )
                        .setResultCallback( new ResultCallback<TurnBasedMultiplayer.UpdateMatchResult>()
                        {
                            @Override
                            public void onResult( TurnBasedMultiplayer.UpdateMatchResult result )
                            {
                                // This local Status shadows the int parameter named status. Inside
                                // the callback, status refers to the API result and no longer to
                                // the requested match status.
                                Status status = result.getStatus();
                                if (status.isSuccess())
                                {
                                    _dispatcher.dispatchEvent(
                                            "turnbasedmultiplayer:match:finishMatch:success",
                                            TurnBasedMatchEvent.formatMatchForEvent( GooglePlayGameServiceUtils.fromMatch( result.getMatch() ) )
                                    );
                                }
                                else
                                {
                                    _dispatcher.dispatchEvent(
                                            "turnbasedmultiplayer:match:finishMatch:failed",
                                            TurnBasedMatchEvent.formatMessageForEvent( matchId, GooglePlayGameServiceUtils.describeStatusResult( status ) )
                                    );
                                }
                            }
                        } );
            }
            else
            {
                // The Play Games list is built fresh on each call. An empty results list produces
                // an empty list, which is still sent with matchData.
                List<com.google.android.gms.games.multiplayer.ParticipantResult> participantResults = new ArrayList<com.google.android.gms.games.multiplayer.ParticipantResult>();
                for (com.elsarix.extension.gameservices.objects.ParticipantResult result : results)
                {
                    // Each elsarix result is rebuilt as a Play Games ParticipantResult from its
                    // participant id, result and placing, so every entry needs a non-null
                    // participant.
                    participantResults.add( new com.google.android.gms.games.multiplayer.ParticipantResult( result.participant.participantId, result.result, result.placing ) );
                }

                // Sends matchData together with the converted per-participant results in the same
                // call that finishes the match.
                Games.TurnBasedMultiplayer.finishMatch( _baseService.getHelper().getApiClient(), matchId, matchData, participantResults )
                        .setResultCallback( new ResultCallback<TurnBasedMultiplayer.UpdateMatchResult>()
                        {
                            @Override
                            public void onResult( TurnBasedMultiplayer.UpdateMatchResult result )
                            {
                                Status status = result.getStatus();
                                if (status.isSuccess())
                                {
                                    _dispatcher.dispatchEvent(
                                            "turnbasedmultiplayer:match:finishMatch:success",
                                            TurnBasedMatchEvent.formatMatchForEvent( GooglePlayGameServiceUtils.fromMatch( result.getMatch() ) )
                                    );
                                }
                                else
                                {
                                    _dispatcher.dispatchEvent(
                                            "turnbasedmultiplayer:match:finishMatch:failed",
                                            TurnBasedMatchEvent.formatMessageForEvent( matchId, GooglePlayGameServiceUtils.describeStatusResult( status ) )
                                    );
                                }
                            }
                        } );
            }
        }
    }
    ///
    ///
    /// LEAVE MATCH
    ///
    public void leaveMatch( final String matchId )
    {
        if (isInitialised())
        {

            // On success the payload is the match as returned after leaving. On failure it is the
            // requested matchId paired with the status description.
            Games.TurnBasedMultiplayer.leaveMatch( _baseService.getHelper().getApiClient(), matchId )
                    .setResultCallback( new ResultCallback<TurnBasedMultiplayer.LeaveMatchResult>()
                    {
                        @Override
                        public void onResult( TurnBasedMultiplayer.LeaveMatchResult result )
                        {
                            Status status = result.getStatus();
                            if (status.isSuccess())
                            {
                                _dispatcher.dispatchEvent(
                                        "turnbasedmultiplayer:match:leaveMatch:success",
                                        TurnBasedMatchEvent.formatMatchForEvent( GooglePlayGameServiceUtils.fromMatch( result.getMatch() ) )
                                );
                            }
                            else
                            {
                                _dispatcher.dispatchEvent(
                                        "turnbasedmultiplayer:match:leaveMatch:failed",
                                        TurnBasedMatchEvent.formatMessageForEvent( matchId, GooglePlayGameServiceUtils.describeStatusResult( status ) )
                                );
                            }
                        }
                    } );
        }
    }


    ///
    /// LEAVE MATCH DURING A TURN
    ///

    public void leaveMatchDuringTurn( final String matchId, String pendingParticipantId )
    {
        if (isInitialised())
        {

            // pendingParticipantId hands the turn on while leaving. Success and failure use the
            // same leaveMatch event names as leaveMatch, so listeners cannot tell the two calls
            // apart by name.
            Games.TurnBasedMultiplayer.leaveMatchDuringTurn( _baseService.getHelper().getApiClient(), matchId, pendingParticipantId )
                    .setResultCallback( new ResultCallback<TurnBasedMultiplayer.LeaveMatchResult>()
                    {
                        @Override
                        public void onResult( TurnBasedMultiplayer.LeaveMatchResult result )
                        {
                            Status status = result.getStatus();
                            if (status.isSuccess())
                            {
                                _dispatcher.dispatchEvent(
                                        "turnbasedmultiplayer:match:leaveMatch:success",
                                        TurnBasedMatchEvent.formatMatchForEvent( GooglePlayGameServiceUtils.fromMatch( result.getMatch() ) )
                                );
                            }
                            else
                            {
                                _dispatcher.dispatchEvent(
                                        "turnbasedmultiplayer:match:leaveMatch:failed",
                                        TurnBasedMatchEvent.formatMessageForEvent( matchId, GooglePlayGameServiceUtils.describeStatusResult( status ) )
                                );
                            }
                        }
                    } );
        }
    }


    ///
    /// MATCH CANCELLATION
    ///
    public void cancelMatch( final String matchId )
    {
        if (isInitialised())
        {

            // Cancel results carry no match object, so both events are built from
            // result.getMatchId() rather than the matchId argument.
            Games.TurnBasedMultiplayer.cancelMatch( _baseService.getHelper().getApiClient(), matchId )
                    .setResultCallback( new ResultCallback<TurnBasedMultiplayer.CancelMatchResult>()
                    {
                        @Override
                        public void onResult( TurnBasedMultiplayer.CancelMatchResult result )
                        {
                            Status status = result.getStatus();
                            if (status.isSuccess())
                            {
                                // The success payload is the match id with an empty message, and
                                // there is no match data.
                                _dispatcher.dispatchEvent(
                                        "turnbasedmultiplayer:match:cancelMatch:success",
                                        TurnBasedMatchEvent.formatMessageForEvent( result.getMatchId(), "" )
                                );
                            }
                            else
                            {
                                _dispatcher.dispatchEvent(
                                        "turnbasedmultiplayer:match:cancelMatch:failed",
                                        TurnBasedMatchEvent.formatMessageForEvent( result.getMatchId(), GooglePlayGameServiceUtils.describeStatusResult( status ) )
                                );
                            }
                        }
                    } );
        }
    }


    ///
    /// DISMISS MATCH
    ///
    ///
    /// This will remove a match from the local client's list of matches.
    ///

    public void dismissMatch( final String matchId )
    {
        if (isInitialised())
        {
            FREUtils.log(TAG, String.format("dismissMatch( %s )", matchId));
            // Fire-and-forget: no callback is attached, so no success or failure event is ever
            // dispatched for a dismissal.
            Games.TurnBasedMultiplayer.dismissMatch( _baseService.getHelper().getApiClient(), matchId );
        }
    }

    ///
    /// START A REMATCH
    ///

    public void rematch( final String matchId )
    {
        if (isInitialised())
        {
            // The success payload is the newly started match from the result. The failure payload
            // pairs the original matchId with the status description.
            Games.TurnBasedMultiplayer.rematch( _baseService.getHelper().getApiClient(), matchId )
                    .setResultCallback( new ResultCallback<TurnBasedMultiplayer.InitiateMatchResult>()
                    {
                        @Override
                        public void onResult( TurnBasedMultiplayer.InitiateMatchResult result )
                        {
                            Status status = result.getStatus();
                            if (status.isSuccess())
                            {
                                _dispatcher.dispatchEvent(
                                        "turnbasedmultiplayer:match:rematch:success",
                                        TurnBasedMatchEvent.formatMatchForEvent( GooglePlayGameServiceUtils.fromMatch( result.getMatch() ) )
                                );
                            }
                            else
                            {
                                _dispatcher.dispatchEvent(
                                        "turnbasedmultiplayer:match:rematch:failed",
                                        TurnBasedMatchEvent.formatMessageForEvent( matchId, GooglePlayGameServiceUtils.describeStatusResult( status ) )
                                );
                            }
                        }
                    } );

        }
    }


    //
    /// INVITES
    //


    ///
    /// ACCEPT INVITATION
    ///
    public void acceptInvitation( final String invitationId )
    {
        if (isInitialised())
        {
            FREUtils.log(TAG, String.format("acceptInvitation( %s )", invitationId));

            // Accepting yields a match, so success carries that converted match. Failure puts the
            // invitationId in the id slot of the message payload, because no match id exists.
            Games.TurnBasedMultiplayer.acceptInvitation( _baseService.getHelper().getApiClient(), invitationId )
                    .setResultCallback( new ResultCallback<TurnBasedMultiplayer.InitiateMatchResult>()
                    {
                        @Override
                        public void onResult( TurnBasedMultiplayer.InitiateMatchResult result )
                        {
                            Status status = result.getStatus();
                            if (status.isSuccess())
                            {
                                _dispatcher.dispatchEvent(
                                        "turnbasedmultiplayer:acceptinvitation:success",
                                        TurnBasedMatchEvent.formatMatchForEvent( GooglePlayGameServiceUtils.fromMatch( result.getMatch() ) )
                                );
                            }
                            else
                            {
                                _dispatcher.dispatchEvent(
                                        "turnbasedmultiplayer:acceptinvitation:failed",
                                        TurnBasedMatchEvent.formatMessageForEvent( invitationId, GooglePlayGameServiceUtils.describeStatusResult( status ) )
                                );
                            }
                        }
                    } );
        }
    }


    ///
    /// DECLINE INVITATION
    ///
    public void declineInvitation( String invitationId )
    {
        if (isInitialised())
        {
            FREUtils.log(TAG, String.format("declineInvitation( %s )", invitationId));
            // Like dismissMatch, this is not tracked: no callback is attached and no event
            // follows.
            Games.TurnBasedMultiplayer.declineInvitation( _baseService.getHelper().getApiClient(), invitationId );
        }
    }

    ///
    /// DISMISS INVITATION
    ///
    public void dismissInvitation( String invitationId )
    {
        if (isInitialised())
        {
            FREUtils.log(TAG, String.format("dismissInvitation( %s )", invitationId));
            // Removes the invitation without a callback, so listeners receive no confirmation.
            Games.TurnBasedMultiplayer.dismissInvitation( _baseService.getHelper().getApiClient(), invitationId );
        }
    }



    ///
    /// MATCH UPDATE LISTENER
    ///
    @Override
    public void onTurnBasedMatchReceived( TurnBasedMatch match )
    {
        // Invoked by Play Games once this object has been registered by createMatch, loadMatches
        // or loadMatch. Each update is converted and re-dispatched as a match updated event.
        FREUtils.log( TAG, String.format( "onTurnBasedMatchReceived( %s )", match.getMatchId() ) );

        _dispatcher.dispatchEvent(
                "turnbasedmultiplayer:match:updated",
                TurnBasedMatchEvent.formatMatchForEvent( GooglePlayGameServiceUtils.fromMatch( match ) )
        );
    }


    @Override
    public void onTurnBasedMatchRemoved( String matchId )
    {
        FREUtils.log( TAG, String.format( "onTurnBasedMatchRemoved( %s )", matchId ) );

        // Only the id is known on removal, so the payload pairs it with an empty message, in the
        // same shape as a cancel success.
        _dispatcher.dispatchEvent(
                "turnbasedmultiplayer:match:removed",
                TurnBasedMatchEvent.formatMessageForEvent( matchId, "" )
        );
    }
}
