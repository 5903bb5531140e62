/*
 * Holds the English display texts for calls, meetings, team messages, tasks, countries and address
 * forms as public static final String constants on one final class. Callers read them by class
 * name and never need an instance. Each value is a constant expression, so the Java compiler
 * copies it into every class that reads it. After changing a value, those classes must be
 * recompiled or they keep showing the old text. Values with {0}, {1} and so on are templates whose
 * numbered slots a caller fills by index. Values that start or end with a space or newline are
 * fragments meant to be joined to other text.
 */
package com.selvedex.core.common;

/**
 * Apart from toString, every member is static, so the class works as a plain namespace. Being
 * final, it cannot be subclassed to add members under its name.
 */
public final class LocaleStringKey {
    /**
     * Announces the wider screen-sharing setting; the restricted counterpart follows, then a short
     * heading in Title Case that, unlike the sentence-style bodies around it, ends with no full
     * stop.
     */
    public static final String ACTIVECALL_ALLOW_EVERYONE_TO_SHARE = "Any participant can now share their screen";
    public static final String ACTIVECALL_ALLOW_HOST_AND_MODERATOR_TO_SHARE = "Screen sharing restricted to host and moderator only";
    public static final String ACTIVECALL_ALLOW_HOST_AND_MODERATOR_TO_SHARE_ALERT_TITLE = "Cannot share screen";
    public static final String ACTIVECALL_AUDIO_IS_DISCONNECTED = "Your audio is disconnected";
    /**
     * This text has no placeholder, so no capacity figure can be shown through it; its heading is
     * ACTIVECALL_TITLE_CAPACITY_LIMIT_WARNING further down, which also has no slot.
     */
    public static final String ACTIVECALL_CAPACITY_LIMIT_WARNING = "This meeting has reached the maximum number of participants. Contact your administrator to increase capacity.";
    public static final String ACTIVECALL_CONFERENCE_HAS_ENDED = "This meeting has ended";
    public static final String ACTIVECALL_CONFERENCE_IS_LOCKED = "The moderator locked this meeting";
    /**
     * Locked, unlocked, sign-in and restricted texts are fixed sentences with no slot, so the
     * caller passes them through unchanged.
     */
    public static final String ACTIVECALL_CONFERENCE_IS_UNAUTHENTICATED = "This meeting requires you to sign in";
    public static final String ACTIVECALL_CONFERENCE_IS_UNLOCKED = "The moderator unlocked this meeting";
    public static final String ACTIVECALL_CONFERENCE_RESTRICTED_BY_COWORKER_ONLY = "Sorry, this meeting is restricted";
    /**
     * Ends in three ASCII full stops rather than a single ellipsis character, as do other values
     * such as HUDDLE_NOT_START; any search for the text must match the three dots.
     */
    public static final String ACTIVECALL_CONNECTING_AFTER_ERROR = "Reconnecting...";
    public static final String ACTIVECALL_DELETED_BY_MODERATOR = "You were disconnected by the moderator";
    /**
     * The plain duration-limit text has no slot, and neither do the owner and presentation
     * variants below it. The minute limit can therefore only appear through the matching
     * ACTIVECALL_TITLE_ constants that take {0}.
     */
    public static final String ACTIVECALL_DELETED_DUE_TO_DURATION_LIMIT_HIT = "Please contact the host for more information.";
    public static final String ACTIVECALL_DELETED_DUE_TO_DURATION_LIMIT_HIT_FOR_OWNER = "Your meeting ended because it exceeded the time limit. Contact your administrator to adjust for longer meetings.";
    public static final String ACTIVECALL_DELETED_DUE_TO_DURATION_LIMIT_HIT_FOR_PRESENTATION = "Your sharing ended because it exceeded the time limit. Contact your administrator to adjust for longer sharings.";
    /**
     * Filling {0} with 5 gives "Your meeting will end in 5 minutes. Contact ...". For a count of 1
     * the next constant is the one to use, because this one would read "1 minutes".
     */
    public static final String ACTIVECALL_DURATION_WARNING = "Your meeting will end in {0} minutes. Contact your administrator to adjust for longer meetings";
    /**
     * Singular twin of the line above. It still takes {0} rather than a literal 1, so the caller
     * passes the count here too. The ONE_MINUTE title further down follows the same rule.
     */
    public static final String ACTIVECALL_DURATION_WARNING_ONE_MINUTE = "Your meeting will end in {0} minute. Contact your administrator to adjust for longer meetings";
    /**
     * Plural and singular forms of one notice, picked by how many invitations went out: 1 gives
     * "Invitation sent" and 2 gives "Invitations sent".
     */
    public static final String ACTIVECALL_INVATIONS_SENT = "Invitations sent";
    public static final String ACTIVECALL_INVATION_SENT = "Invitation sent";
    public static final String ACTIVECALL_NETWORK_UNREACHABLE = "No Internet Connection";
    public static final String ACTIVECALL_RECORDING_PAUSED = "Recording paused";
    public static final String ACTIVECALL_RECORDING_RESUMED = "Recording resumed";
    public static final String ACTIVECALL_RECORDING_STARTED = "Recording started";
    /**
     * A product name is written into this value as literal text, as it is in
     * RECENTS_MEETING_TYPE_MEETING and SHARE_RECORDING_MESSAGE. Renaming means editing each of
     * those values, since no shared constant holds the name.
     */
    public static final String ACTIVECALL_SERVICE_UNAVAILABLE = "Sorry, IxleVan Video is currently unavailable";
    public static final String ACTIVECALL_SESSION_TIMEOUT = "You were disconnected due to timeout";
    /**
     * {0} opens the sentence, so the inserted value becomes its subject: a display name in {0}
     * yields "<name> started screen sharing". The stop text below uses the same single slot.
     */
    public static final String ACTIVECALL_START_SCREEN_SHARING = "{0} started screen sharing";
    public static final String ACTIVECALL_STOP_SCREEN_SHARING = "{0} stopped screen sharing";
    public static final String ACTIVECALL_TITLE_CAPACITY_LIMIT_WARNING = "Attendees Blocked From Joining Meeting";
    public static final String ACTIVECALL_TITLE_DELETED_DUE_TO_DURATION_LIMIT_HIT = "Meeting Concluded";
    /**
     * These two headings expect a bare number in {0}, since "Min Limit" follows it literally:
     * filling 60 gives "Meeting Exceeded 60 Min Limit".
     */
    public static final String ACTIVECALL_TITLE_DELETED_DUE_TO_DURATION_LIMIT_HIT_FOR_OWNER = "Meeting Exceeded {0} Min Limit";
    public static final String ACTIVECALL_TITLE_DELETED_DUE_TO_DURATION_LIMIT_HIT_FOR_PRESENTATION = "Sharing Exceeded {0} Min Limit";
    /**
     * Title twin of ACTIVECALL_DURATION_WARNING: 10 gives "Meeting Will End in 10 Minutes", and
     * for 1 the ONE_MINUTE title below gives "Meeting Will End in 1 Minute".
     */
    public static final String ACTIVECALL_TITLE_DURATION_WARNING = "Meeting Will End in {0} Minutes";
    public static final String ACTIVECALL_TITLE_DURATION_WARNING_ONE_MINUTE = "Meeting Will End in {0} Minute";
    /**
     * Own-side sharing notices with no slot, unlike the start and stop texts above that name
     * someone through {0}.
     */
    public static final String ACTIVECALL_YOUR_SCREEN_SHARING_IS_STOPPED = "Your screen sharing is stopped";
    public static final String ACTIVECALL_YOU_ARE_SCREEN_SHARING = "You are screen sharing";
    /**
     * These two differ only by the trailing full stop, so they are distinct strings, and code that
     * compares shown text against either must use the exact one. ADDED_YOU_TO_THE_TEAM has no slot
     * because its object is fixed as "you".
     */
    public static final String ADDED_TO_THE_TEAM = "Added {0} to the team";
    public static final String ADDED_OTHER_TO_THE_TEAM = "Added {0} to the team.";
    public static final String ADDED_YOU_TO_THE_TEAM = "Added you to the team.";
    public static final String ANONYMOUS = "Anonymous";
    /**
     * Lowercase noun phrases with their article, sized to fit inside larger templates.
     * REPLIED_TO_OTHER_WITH_ATTACHES with {1} set to A_FILE reads "Replied to ... with a file."
     */
    public static final String AN_EVENT = "an event";
    public static final String AN_IMAGE = "an image";
    public static final String AN_INTEGRATION = "an integration";
    /**
     * Short forms that take an item title in {0}, unlike the fixed "... a task." sentences that
     * name no item: ASSIGNED with "Budget" gives "Assigned Budget".
     */
    public static final String ASSIGNED = "Assigned {0}";
    public static final String ASSIGNED_A_TASK = "Assigned a task.";
    /**
     * Singular and plural labels, picked by the count of assignees; NO_ASSIGNEE is a separate
     * label with its own capitalisation.
     */
    public static final String ASSIGNEE = "Assignee";
    public static final String ASSIGNEES = "Assignees";
    /**
     * Label template whose colon and space come from the value, so the caller passes only the name
     * itself; SHARED_BY follows the same pattern.
     */
    public static final String AUTHOR = "Author: {0}";
    public static final String A_FILE = "a file";
    public static final String A_LINK = "a link";
    public static final String A_NOTE = "a note";
    public static final String A_TASK = "a task";
    /**
     * The value is the single word "Blocked", a short label rather than a sentence, even though
     * the constant name says caller.
     */
    public static final String BLOCKED_CALLER = "Blocked";
    /**
     * The parentheses are part of the value, so the fallback already shows as "(No title)" without
     * extra wrapping.
     */
    public static final String CALENDAR_NO_TITLE = "(No title)";
    public static final String CALLME_IN_CALL_BANNER = "You are using phone audio";
    /**
     * Same text as YOUR_CALL_ENDED_DURATION. Equal string literals are interned to one String
     * object, so even == cannot tell the two apart, and a map keyed by value would merge them.
     */
    public static final String CALL_ENDED = "Call completed, {0}";
    /**
     * The same text sits under two names, CALL and CHAT, as in the STARTED_A_VIDEO_ and
     * ENDED_VIDEO_ pairs. Nothing in a shown message reveals which constant produced it.
     */
    public static final String CANCELLED_VIDEO_CALL = "Canceled video call.";
    public static final String CANCELLED_VIDEO_CHAT = "Canceled video call.";
    public static final String COMPLETED = "Completed {0}";
    public static final String COMPLETED_A_TASK = "Completed a task.";
    /**
     * {0} is followed by a literal percent sign, so the caller passes a bare number: 45 and
     * "Design" give "Completed 45% of Design".
     */
    public static final String COMPLETED_OF = "Completed {0}% of {1}";
    /**
     * No percent sign follows this slot, so the caller's value must carry its own. "50%" gives
     * "Completed 50% of a task.", while a bare 50 would show "Completed 50 of a task."
     */
    public static final String COMPLETED_PERCENTAGE_OF_A_TASK = "Completed {0} of a task.";
    public static final String CONNECT_WITH_YOUR_CO_WORKERS_HERE = "Connect with your co-workers here";
    /**
     * Country and territory display names, ordered alphabetically by constant name. Some values
     * carry wording the names lack, such as "(Caribbean Netherlands)" or "(Malvinas)". Users see
     * the value, not the constant name, and any text match must use the value.
     */
    public static final String COUNTRY_AFGHANISTAN = "Afghanistan";
    public static final String COUNTRY_ALBANIA = "Albania";
    public static final String COUNTRY_ALGERIA = "Algeria";
    public static final String COUNTRY_AMERICAN_SAMOA = "American Samoa";
    public static final String COUNTRY_ANDORRA = "Andorra";
    public static final String COUNTRY_ANGOLA = "Angola";
    public static final String COUNTRY_ANGUILLA = "Anguilla";
    public static final String COUNTRY_ANTARCTICA = "Antarctica";
    public static final String COUNTRY_ANTIGUA_AND_BARBUDA = "Antigua and Barbuda";
    public static final String COUNTRY_ARGENTINA = "Argentina";
    public static final String COUNTRY_ARMENIA = "Armenia";
    public static final String COUNTRY_ARUBA = "Aruba";
    public static final String COUNTRY_AUSTRALIA = "Australia";
    public static final String COUNTRY_AUSTRIA = "Austria";
    public static final String COUNTRY_AZERBAIJAN = "Azerbaijan";
    public static final String COUNTRY_BAHAMAS = "Bahamas";
    public static final String COUNTRY_BAHRAIN = "Bahrain";
    public static final String COUNTRY_BANGLADESH = "Bangladesh";
    public static final String COUNTRY_BARBADOS = "Barbados";
    public static final String COUNTRY_BELARUS = "Belarus";
    public static final String COUNTRY_BELGIUM = "Belgium";
    public static final String COUNTRY_BELIZE = "Belize";
    public static final String COUNTRY_BENIN = "Benin";
    public static final String COUNTRY_BERMUDA = "Bermuda";
    public static final String COUNTRY_BHUTAN = "Bhutan";
    public static final String COUNTRY_BOLIVIA = "Bolivia";
    /**
     * This value holds a comma and parentheses, so output that splits fields on commas must quote
     * it. The same holds for other entries written "X, Y", such as the Congo, Micronesia and
     * Tanzania values.
     */
    public static final String COUNTRY_BONAIRE_SAINT_EUSTATIUS_AND_SABA = "Bonaire, Saint Eustatius and Saba (Caribbean Netherlands)";
    public static final String COUNTRY_BOSNIA_AND_HERZEGOVINA = "Bosnia and Herzegovina";
    public static final String COUNTRY_BOTSWANA = "Botswana";
    public static final String COUNTRY_BRAZIL = "Brazil";
    public static final String COUNTRY_BRUNEI_DARUSSALAM = "Brunei Darussalam";
    public static final String COUNTRY_BULGARIA = "Bulgaria";
    public static final String COUNTRY_BURKINA_FASO = "Burkina Faso";
    public static final String COUNTRY_BURUNDI = "Burundi";
    public static final String COUNTRY_CAMBODIA = "Cambodia";
    public static final String COUNTRY_CAMEROON = "Cameroon";
    public static final String COUNTRY_CANADA = "Canada";
    public static final String COUNTRY_CAPE_VERDE = "Cape Verde";
    public static final String COUNTRY_CAYMAN_ISLANDS = "Cayman Islands";
    public static final String COUNTRY_CENTRAL_AFRICAN_REPUBLIC = "Central African Republic";
    public static final String COUNTRY_CHAD = "Chad";
    public static final String COUNTRY_CHILE = "Chile";
    public static final String COUNTRY_CHINA = "China";
    public static final String COUNTRY_COLOMBIA = "Colombia";
    public static final String COUNTRY_COMOROS = "Comoros";
    public static final String COUNTRY_CONGO = "Congo";
    public static final String COUNTRY_CONGO_DEMOCRATIC_REPUBLIC = "Congo, Democratic Republic";
    public static final String COUNTRY_COOK_ISLANDS = "Cook Islands";
    public static final String COUNTRY_COSTA_RICA = "Costa Rica";
    public static final String COUNTRY_CROATIA = "Croatia";
    public static final String COUNTRY_CURACAO = "Curacao";
    public static final String COUNTRY_CYPRUS = "Cyprus";
    public static final String COUNTRY_CZECH_REPUBLIC = "Czech Republic";
    public static final String COUNTRY_DENMARK = "Denmark";
    public static final String COUNTRY_DJIBOUTI = "Djibouti";
    public static final String COUNTRY_DOMINICA = "Dominica";
    public static final String COUNTRY_DOMINICAN_REPUBLIC = "Dominican Republic";
    public static final String COUNTRY_ECUADOR = "Ecuador";
    public static final String COUNTRY_EGYPT = "Egypt";
    public static final String COUNTRY_EL_SALVADOR = "El Salvador";
    public static final String COUNTRY_EQUATORIAL_GUINEA = "Equatorial Guinea";
    public static final String COUNTRY_ERITREA = "Eritrea";
    public static final String COUNTRY_ESTONIA = "Estonia";
    public static final String COUNTRY_ETHIOPIA = "Ethiopia";
    public static final String COUNTRY_FALKLAND_ISLANDS = "Falkland Islands (Malvinas)";
    public static final String COUNTRY_FAROE_ISLANDS = "Faroe Islands";
    public static final String COUNTRY_FIJI = "Fiji";
    public static final String COUNTRY_FINLAND = "Finland";
    public static final String COUNTRY_FRANCE = "France";
    public static final String COUNTRY_FRENCH_GUIANA = "French Guiana";
    public static final String COUNTRY_FRENCH_POLYNESIA = "French Polynesia";
    public static final String COUNTRY_GABON = "Gabon";
    public static final String COUNTRY_GAMBIA = "Gambia";
    public static final String COUNTRY_GEORGIA = "Georgia";
    public static final String COUNTRY_GERMANY = "Germany";
    public static final String COUNTRY_GHANA = "Ghana";
    public static final String COUNTRY_GIBRALTAR = "Gibraltar";
    public static final String COUNTRY_GREECE = "Greece";
    public static final String COUNTRY_GREENLAND = "Greenland";
    public static final String COUNTRY_GRENADA = "Grenada";
    public static final String COUNTRY_GUADELOUPE = "Guadeloupe";
    public static final String COUNTRY_GUAM = "Guam";
    public static final String COUNTRY_GUATEMALA = "Guatemala";
    public static final String COUNTRY_GUINEA = "Guinea";
    public static final String COUNTRY_GUINEA_BISSAU = "Guinea-Bissau";
    public static final String COUNTRY_GUYANA = "Guyana";
    public static final String COUNTRY_HAITI = "Haiti";
    public static final String COUNTRY_HONDURAS = "Honduras";
    public static final String COUNTRY_HONG_KONG = "Hong Kong";
    public static final String COUNTRY_HUNGARY = "Hungary";
    public static final String COUNTRY_ICELAND = "Iceland";
    public static final String COUNTRY_INDIA = "India";
    public static final String COUNTRY_INDONESIA = "Indonesia";
    public static final String COUNTRY_IRAQ = "Iraq";
    public static final String COUNTRY_IRELAND = "Ireland";
    public static final String COUNTRY_ISRAEL = "Israel";
    public static final String COUNTRY_ITALY = "Italy";
    public static final String COUNTRY_IVORY_COAST = "Ivory Coast";
    public static final String COUNTRY_JAMAICA = "Jamaica";
    public static final String COUNTRY_JAPAN = "Japan";
    public static final String COUNTRY_JORDAN = "Jordan";
    public static final String COUNTRY_KAZAKHSTAN = "Kazakhstan";
    public static final String COUNTRY_KENYA = "Kenya";
    public static final String COUNTRY_KIRIBATI = "Kiribati";
    public static final String COUNTRY_KOSOVO = "Kosovo";
    public static final String COUNTRY_KUWAIT = "Kuwait";
    public static final String COUNTRY_KYRGYZSTAN = "Kyrgyzstan";
    public static final String COUNTRY_LAOS = "Laos";
    public static final String COUNTRY_LATVIA = "Latvia";
    public static final String COUNTRY_LEBANON = "Lebanon";
    public static final String COUNTRY_LESOTHO = "Lesotho";
    public static final String COUNTRY_LIBERIA = "Liberia";
    public static final String COUNTRY_LIBYA = "Libya";
    public static final String COUNTRY_LIECHTENSTEIN = "Liechtenstein";
    public static final String COUNTRY_LITHUANIA = "Lithuania";
    public static final String COUNTRY_LUXEMBOURG = "Luxembourg";
    public static final String COUNTRY_MACAO = "Macao";
    public static final String COUNTRY_MACEDONIA = "Macedonia";
    public static final String COUNTRY_MADAGASCAR = "Madagascar";
    public static final String COUNTRY_MALAWI = "Malawi";
    public static final String COUNTRY_MALAYSIA = "Malaysia";
    public static final String COUNTRY_MALDIVES = "Maldives";
    public static final String COUNTRY_MALI = "Mali";
    public static final String COUNTRY_MALTA = "Malta";
    public static final String COUNTRY_MARSHALL_ISLANDS = "Marshall Islands";
    public static final String COUNTRY_MARTINIQUE = "Martinique";
    public static final String COUNTRY_MAURITANIA = "Mauritania";
    public static final String COUNTRY_MAURITIUS = "Mauritius";
    public static final String COUNTRY_MAYOTTE = "Mayotte";
    public static final String COUNTRY_MEXICO = "Mexico";
    public static final String COUNTRY_MICRONESIA_FEDERATED_STATES = "Micronesia, Federated States";
    public static final String COUNTRY_MOLDOVA = "Moldova";
    public static final String COUNTRY_MONACO = "Monaco";
    public static final String COUNTRY_MONGOLIA = "Mongolia";
    public static final String COUNTRY_MONTENEGRO = "Montenegro";
    public static final String COUNTRY_MONTSERRAT = "Montserrat";
    public static final String COUNTRY_MOROCCO = "Morocco";
    public static final String COUNTRY_MOZAMBIQUE = "Mozambique";
    public static final String COUNTRY_MYANMAR = "Myanmar";
    public static final String COUNTRY_NAMIBIA = "Namibia";
    public static final String COUNTRY_NAURU = "Nauru";
    public static final String COUNTRY_NEPAL = "Nepal";
    public static final String COUNTRY_NETHERLANDS = "Netherlands";
    public static final String COUNTRY_NETHERLANDS_ANTILLES = "Netherlands Antilles";
    public static final String COUNTRY_NEW_CALEDONIA = "New Caledonia";
    public static final String COUNTRY_NEW_ZEALAND = "New Zealand";
    public static final String COUNTRY_NICARAGUA = "Nicaragua";
    public static final String COUNTRY_NIGER = "Niger";
    public static final String COUNTRY_NIGERIA = "Nigeria";
    public static final String COUNTRY_NIUE = "Niue";
    public static final String COUNTRY_NORFOLK_ISLAND = "Norfolk Island";
    public static final String COUNTRY_NORTHERN_MARIANA_ISLANDS = "Northern Mariana Islands";
    public static final String COUNTRY_NORWAY = "Norway";
    public static final String COUNTRY_OMAN = "Oman";
    public static final String COUNTRY_PAKISTAN = "Pakistan";
    public static final String COUNTRY_PALAU = "Palau";
    public static final String COUNTRY_PALESTINIAN_TERRITORY = "Palestinian Territory";
    public static final String COUNTRY_PANAMA = "Panama";
    public static final String COUNTRY_PAPUA_NEW_GUINEA = "Papua New Guinea";
    public static final String COUNTRY_PARAGUAY = "Paraguay";
    public static final String COUNTRY_PERU = "Peru";
    public static final String COUNTRY_PHILIPPINES = "Philippines";
    public static final String COUNTRY_POLAND = "Poland";
    public static final String COUNTRY_PORTUGAL = "Portugal";
    public static final String COUNTRY_PUERTO_RICO = "Puerto Rico";
    public static final String COUNTRY_QATAR = "Qatar";
    public static final String COUNTRY_REUNION = "Reunion";
    public static final String COUNTRY_ROMANIA = "Romania";
    public static final String COUNTRY_RUSSIA = "Russia";
    public static final String COUNTRY_RWANDA = "Rwanda";
    public static final String COUNTRY_SAINT_BARTHELEMY = "Saint Barthelemy";
    public static final String COUNTRY_SAINT_HELENA = "Saint Helena";
    public static final String COUNTRY_SAINT_KITTS_AND_NEVIS = "Saint Kitts and Nevis";
    public static final String COUNTRY_SAINT_LUCIA = "Saint Lucia";
    /**
     * The French part of Saint Martin and Sint Maarten are two separate entries with distinct
     * spellings, so they do not collapse into one choice.
     */
    public static final String COUNTRY_SAINT_MARTIN = "Saint Martin (French part)";
    public static final String COUNTRY_SAINT_PIERRE_AND_MIQUELON = "Saint Pierre and Miquelon";
    public static final String COUNTRY_SAINT_VINCENT_AND_THE_GRENADINES = "Saint Vincent and the Grenadines";
    public static final String COUNTRY_SAMOA = "Samoa";
    public static final String COUNTRY_SAN_MARINO = "San Marino";
    public static final String COUNTRY_SAO_TOME_AND_PRINCIPE = "Sao Tome and Principe";
    public static final String COUNTRY_SAUDI_ARABIA = "Saudi Arabia";
    public static final String COUNTRY_SENEGAL = "Senegal";
    public static final String COUNTRY_SERBIA = "Serbia";
    public static final String COUNTRY_SEYCHELLES = "Seychelles";
    public static final String COUNTRY_SIERRA_LEONE = "Sierra Leone";
    public static final String COUNTRY_SINGAPORE = "Singapore";
    public static final String COUNTRY_SINT_MAARTEN = "Sint Maarten";
    public static final String COUNTRY_SLOVAKIA = "Slovakia";
    public static final String COUNTRY_SLOVENIA = "Slovenia";
    public static final String COUNTRY_SOLOMON_ISLANDS = "Solomon Islands";
    public static final String COUNTRY_SOMALIA = "Somalia";
    public static final String COUNTRY_SOUTH_AFRICA = "South Africa";
    public static final String COUNTRY_SOUTH_KOREA = "South Korea";
    public static final String COUNTRY_SOUTH_SUDAN = "South Sudan";
    public static final String COUNTRY_SPAIN = "Spain";
    public static final String COUNTRY_SRI_LANKA = "Sri Lanka";
    public static final String COUNTRY_SURINAME = "Suriname";
    public static final String COUNTRY_SWAZILAND = "Swaziland";
    public static final String COUNTRY_SWEDEN = "Sweden";
    public static final String COUNTRY_SWITZERLAND = "Switzerland";
    public static final String COUNTRY_TAIWAN = "Taiwan";
    public static final String COUNTRY_TAJIKISTAN = "Tajikistan";
    public static final String COUNTRY_TANZANIA_UNITED_REPUBLIC = "Tanzania, United Republic";
    public static final String COUNTRY_THAILAND = "Thailand";
    public static final String COUNTRY_TIMOR_LESTE = "Timor-Leste";
    public static final String COUNTRY_TOGO = "Togo";
    public static final String COUNTRY_TOKELAU = "Tokelau";
    public static final String COUNTRY_TONGA = "Tonga";
    public static final String COUNTRY_TRINIDAD_AND_TOBAGO = "Trinidad and Tobago";
    public static final String COUNTRY_TUNISIA = "Tunisia";
    public static final String COUNTRY_TURKEY = "Turkey";
    public static final String COUNTRY_TURKMENISTAN = "Turkmenistan";
    public static final String COUNTRY_TURKS_AND_CAICOS_ISLANDS = "Turks and Caicos Islands";
    public static final String COUNTRY_TUVALU = "Tuvalu";
    public static final String COUNTRY_UGANDA = "Uganda";
    public static final String COUNTRY_UKRAINE = "Ukraine";
    public static final String COUNTRY_UNITED_ARAB_EMIRATES = "United Arab Emirates";
    public static final String COUNTRY_UNITED_KINGDOM = "United Kingdom";
    public static final String COUNTRY_UNITED_STATES = "United States";
    public static final String COUNTRY_URUGUAY = "Uruguay";
    public static final String COUNTRY_UZBEKISTAN = "Uzbekistan";
    public static final String COUNTRY_VANUATU = "Vanuatu";
    public static final String COUNTRY_VATICAN_CITY = "Vatican City";
    public static final String COUNTRY_VENEZUELA = "Venezuela";
    public static final String COUNTRY_VIETNAM = "Vietnam";
    /**
     * The two Virgin Islands entries differ only after the comma, "U.S." against "British". The
     * U.S. constant name has no suffix, so the name alone does not show which one it is.
     */
    public static final String COUNTRY_VIRGIN_ISLANDS = "Virgin Islands, U.S.";
    public static final String COUNTRY_VIRGIN_ISLANDS_BRITISH = "Virgin Islands, British";
    public static final String COUNTRY_WALLIS_AND_FUTUNA = "Wallis and Futuna";
    public static final String COUNTRY_YEMEN = "Yemen";
    public static final String COUNTRY_ZAMBIA = "Zambia";
    public static final String COUNTRY_ZIMBABWE = "Zimbabwe";
    /**
     * Capitalised task and event sentences; each has a lowercase L_ twin further down for use
     * after a name.
     */
    public static final String CREATED_AN_EVENT = "Created an event.";
    /**
     * The value says "Shared" although the name says CREATED, and L_CREATED_A_CODE_SNIPPET does
     * the same; the display follows the value.
     */
    public static final String CREATED_A_CODE_SNIPPET = "Shared a code snippet.";
    public static final String CREATED_A_TASK = "Created a task.";
    /**
     * "&amp;" is stored as an escaped entity rather than a bare "&". Whoever shows this text has
     * to decode it, or it will be printed as it stands.
     */
    public static final String DATE_AND_TIME = "Date &amp; Time";
    /**
     * The disable and enable failure texts are separate constants with mirrored wording. Neither
     * has a slot, and both end with a full stop.
     */
    public static final String DISABLE_CLOSED_CAPTIONS_FAIL = "Can not disable closed captions, please check your network and try again later.";
    /**
     * A backslash before a quote inside a Java string literal yields a plain apostrophe, so the
     * shown text contains "there's" with no backslash.
     */
    public static final String E2EE_BKOS_DISCONNECT = "Sorry, there\'s a problem with the meeting connection. Wait a few minutes and the meeting should be restored.";
    /**
     * The double dashes are literal and surround the words. These values take the place of a
     * message body, so they carry no slot.
     */
    public static final String E2EE_MESSAGE_DECRYPTION_FAILED = "--Decryption Failed--";
    public static final String E2EE_MESSAGE_ENCRYPTED = "--Encrypted--";
    /**
     * Labels for address form fields, many being regional variants of one field. The slashes,
     * commas and plus signs inside them are label text to display, not separators to split on.
     */
    public static final String EA_EDITING_LABELNAME_ADDITIONAL_ADDRESS = "Additional Address";
    public static final String EA_EDITING_LABELNAME_ADDRESS = "Address";
    public static final String EA_EDITING_LABELNAME_BUILDING_AND_ROOM = "Building and Room";
    public static final String EA_EDITING_LABELNAME_BUILDING_NAME = "Building Name";
    public static final String EA_EDITING_LABELNAME_CEP_POSTAL_CODE = "CEP (Postal Code)";
    public static final String EA_EDITING_LABELNAME_CITY = "City";
    public static final String EA_EDITING_LABELNAME_CITY_DISTRICT = "City/District";
    public static final String EA_EDITING_LABELNAME_CITY_OR_SUBURB = "City/Suburb";
    public static final String EA_EDITING_LABELNAME_CITY_OR_TOWN = "City/Town";
    public static final String EA_EDITING_LABELNAME_CITY_OR_TOWN_OR_LOCALITY = "City/Town/Locality";
    public static final String EA_EDITING_LABELNAME_CITY_OR_TOWN_OR_PROVINCE = "City/Town/Province";
    public static final String EA_EDITING_LABELNAME_CITY_OR_VILLAGE_COUNTY_OR_SECTOR = "City/Village, County/Sector";
    public static final String EA_EDITING_LABELNAME_COMUNA_OR_TOWN_OR_CITY = "Comuna/Town/City";
    public static final String EA_EDITING_LABELNAME_COUNTRY = "Country";
    public static final String EA_EDITING_LABELNAME_COUNTY = "County";
    /**
     * The value is just "Name", although the constant says CUSTOMER_NAME.
     */
    public static final String EA_EDITING_LABELNAME_CUSTOMER_NAME = "Name";
    public static final String EA_EDITING_LABELNAME_DISTRICT_AND_STREET = "District and Street";
    public static final String EA_EDITING_LABELNAME_DISTRICT_OR_COUNTY_OR_CITY = "District/County/City";
    public static final String EA_EDITING_LABELNAME_FLAT_FLOOR_HOUSE = "Flat, Floor, House";
    public static final String EA_EDITING_LABELNAME_FLAT_OR_HOUSE_STREET_OR_PO_BOX = "Flat/House, Street/PO Box";
    public static final String EA_EDITING_LABELNAME_HOUSE_OR_FLAT_NUMBER = "House / Flat number";
    public static final String EA_EDITING_LABELNAME_LOCALITY_OR_PROVINCE = "Locality/Province";
    public static final String EA_EDITING_LABELNAME_LOCALITY_STATE = "Locality State";
    public static final String EA_EDITING_LABELNAME_LOT_STREET = "Lot, Street";
    /**
     * The underscore and trailing dot in "State_abbr." are part of the label itself, as with
     * "Province_abbr." in EA_EDITING_LABELNAME_TOWN_PROVINCE_ABBR.
     */
    public static final String EA_EDITING_LABELNAME_MUNICIPALITY_STATE_ABBR = "Municipality - State_abbr.";
    public static final String EA_EDITING_LABELNAME_NAME_OF_DISTRICT = "Name of district";
    public static final String EA_EDITING_LABELNAME_NAME_OF_TOWN = "Name of town";
    public static final String EA_EDITING_LABELNAME_NEIGHBOURHOOD = "Neighbourhood";
    /**
     * "Postal Code", "Postcode", "Postcode Post office" and "Post Code" are four distinct strings.
     * They are not interchangeable when matched by value.
     */
    public static final String EA_EDITING_LABELNAME_POSTAL_CODE = "Postal Code";
    public static final String EA_EDITING_LABELNAME_POSTCODE2 = "Postcode";
    public static final String EA_EDITING_LABELNAME_POSTCODE_POST_OFFICE = "Postcode Post office";
    public static final String EA_EDITING_LABELNAME_POST_CODE = "Post Code";
    public static final String EA_EDITING_LABELNAME_POST_CODE_OR_EIR_CODE = "Post Code/EIR code";
    public static final String EA_EDITING_LABELNAME_POST_TOWN = "Post town";
    public static final String EA_EDITING_LABELNAME_PREFECTURE_PROVINCE = "Prefecture (Province)";
    public static final String EA_EDITING_LABELNAME_PROVINCE = "Province";
    public static final String EA_EDITING_LABELNAME_ROAD_OR_STREET = "Road/Street";
    public static final String EA_EDITING_LABELNAME_STATE = "State";
    public static final String EA_EDITING_LABELNAME_STATE_OR_PROVINCE = "State/Province";
    public static final String EA_EDITING_LABELNAME_STREET = "Street";
    public static final String EA_EDITING_LABELNAME_STREET_ADDRESS = "Street Address";
    public static final String EA_EDITING_LABELNAME_STREET_APARTMENT = "Street, Apartment";
    public static final String EA_EDITING_LABELNAME_STREET_NAME_AND_NUMBER = "Street name + number";
    public static final String EA_EDITING_LABELNAME_STREET_NAME_NUMBER_APT = "Street Name, Number, Apt.";
    public static final String EA_EDITING_LABELNAME_STREET_OR_LOCATION_NUMBER = "Street/Location + Number";
    public static final String EA_EDITING_LABELNAME_STREET_SUBUNIT_NUMBER = "Street (Subunit Number)";
    public static final String EA_EDITING_LABELNAME_SUBURB_OR_RD_OR_PO_BOX_LOBBY = "Suburb/RD/PO Box Lobby";
    public static final String EA_EDITING_LABELNAME_SUB_DISTRICT_OR_DISTRICT_OR_CITY = "Sub-District/District/City";
    public static final String EA_EDITING_LABELNAME_SUB_LOCALITY = "Sub-Locality";
    public static final String EA_EDITING_LABELNAME_TOWN = "Town";
    public static final String EA_EDITING_LABELNAME_TOWN_OR_CITY = "Town/City";
    public static final String EA_EDITING_LABELNAME_TOWN_OR_COUNTY = "Town/County";
    public static final String EA_EDITING_LABELNAME_TOWN_OR_DISTRICT_COUNTY_OR_CITY = "Town/District, County/City";
    public static final String EA_EDITING_LABELNAME_TOWN_PROVINCE_ABBR = "Town Province_abbr.";
    public static final String EA_EDITING_LABELNAME_UNIT_HOUSE_OR_STREET = "Unit, House/Street";
    public static final String EA_EDITING_LABELNAME_UNIT_OR_LOT_BUILDING_OR_AREA = "Unit/Lot, Building/area";
    public static final String EA_EDITING_LABELNAME_VILLAGE_OR_QUARTER = "Village/Quarter";
    public static final String EA_EDITING_LABELNAME_ZIP_CODE = "Zip Code";
    public static final String ENABLE_CLOSED_CAPTIONS_FAIL = "Can not enable closed captions, please check your network and try again later.";
    /**
     * ENDED_VIDEO_CALL has no full stop, while ENDED_VIDEO_CHAT has one. The two _AND_TIME forms
     * are identical and put {0} after a comma, so "5 min" gives "Ended video call, 5 min".
     */
    public static final String ENDED_VIDEO_CALL = "Ended video call";
    public static final String ENDED_VIDEO_CALL_AND_TIME = "Ended video call, {0}";
    public static final String ENDED_VIDEO_CHAT = "Ended video call.";
    public static final String ENDED_VIDEO_CHAT_AND_TIME = "Ended video call, {0}";
    /**
     * The text states 20% and 30% outright, so whatever decides when to show these two must use
     * the same levels, or the message will misstate the battery.
     */
    public static final String ENTER_NATIVE_LOW_POWER_MODE_AND_POWER_LOW = "Your battery is below 20%. Video and screen sharing quality will be reduced.";
    public static final String ENTER_NATIVE_LOW_POWER_MODE_AND_POWER_NORMAL = "Your battery is above 30%. Video quality will be restored.";
    public static final String EVENT_LOCATION = "Location";
    /**
     * Fax direction labels with no slot. The failed form exists only for outbound faxes.
     */
    public static final String FAILED_OUTBOUND_FAX = "Failed Outbound Fax";
    public static final String FILES = "{0} files";
    public static final String HI = "Hi";
    /**
     * The _ALL_ and single forms share identical text for audio mute, audio unmute and video
     * unmute, so users see no difference. For video mute, the _ALL_ form reads "Video is
     * disabled..." and the single form "Video disabled...".
     */
    public static final String HOSTCONTROL_AUDIO_MUTED_ALL_BY_MODERATOR = "Muted by the moderator";
    public static final String HOSTCONTROL_AUDIO_MUTED_BY_MODERATOR = "Muted by the moderator";
    public static final String HOSTCONTROL_AUDIO_UNMUTED_ALL_BY_MODERATOR = "Unmuted by the moderator";
    public static final String HOSTCONTROL_AUDIO_UNMUTED_BY_MODERATOR = "Unmuted by the moderator";
    /**
     * Fixed moderator notices with no slot, so none of them names the moderator or the user
     * affected.
     */
    public static final String HOSTCONTROL_CANT_ENABLE_VIDEO = "Moderator has turned off your video";
    public static final String HOSTCONTROL_DISABLE_CHATS_BY_MODERATOR = "Chat is disabled by the moderator";
    public static final String HOSTCONTROL_ENABLE_CHATS_BY_MODERATOR = "Chat is enabled by the moderator";
    public static final String HOSTCONTROL_ENDED_SCREEN_SHARING = "Screen sharing ended by moderator";
    public static final String HOSTCONTROL_HANGUP_CURRENT_USER = "The moderator disconnected you";
    /**
     * Granted/revoked and gain/lose form two separate on/off pairs for moderator rights. Each side
     * of a pair is its own constant.
     */
    public static final String HOSTCONTROL_MODERATOR_ACCESS_GRANTED = "Moderator controls granted";
    public static final String HOSTCONTROL_MODERATOR_ACCESS_REVOKED = "Your moderator role was revoked";
    public static final String HOSTCONTROL_TEMPORARY_MODERATOR_GAIN = "You now have temporary moderator privileges";
    public static final String HOSTCONTROL_TEMPORARY_MODERATOR_LOSE = "You no longer have moderator privileges";
    public static final String HOSTCONTROL_VIDEO_MUTED_ALL_BY_MODERATOR = "Video is disabled by the moderator";
    public static final String HOSTCONTROL_VIDEO_MUTED_BY_MODERATOR = "Video disabled by the moderator";
    public static final String HOSTCONTROL_VIDEO_UNMUTED_ALL_BY_MODERATOR = "Video enabled by the moderator";
    public static final String HOSTCONTROL_VIDEO_UNMUTED_BY_MODERATOR = "Video enabled by the moderator";
    /**
     * Ends in three ASCII dots. L_HUDDLE_NOT_START holds the same words starting in lowercase.
     */
    public static final String HUDDLE_NOT_START = "Live huddle...";
    /**
     * Uses a plain {0}, unlike the "{0:d}" slots in SHARED_MULTIPLE_IMAGES. Whatever fills both
     * must accept both forms.
     */
    public static final String IMAGES = "{0} images";
    public static final String INBOUND_FAX = "Inbound Fax";
    public static final String INCOMMING_CALL = "Incoming call";
    /**
     * Same value as OTHER_POST_TEXT: {0}, then a colon and space, then {1}. A sender name and
     * "Build passed" give "<sender>: Build passed".
     */
    public static final String INTEGRATION_POST_TEXT = "{0}: {1}";
    /**
     * Multi-line template with three slots. {0} sits on its own indented line, then comes "Or",
     * then dial number {1} and meeting ID {2}, each on a line indented two spaces. The text ends
     * in a newline, so appended text starts on a new line.
     */
    public static final String INVITE_MEETING_NOTES_AFTER_PASSWORD = "Or to join the audio only, tap from a mobile phone\n  {0}\nOr\n  Dial: {1}\n  Meeting ID: {2}\n";
    /**
     * Unlike its neighbours, this value ends without a newline. Anything added after it continues
     * on the same line unless the caller inserts a break.
     */
    public static final String INVITE_MEETING_NOTES_INTERNATIONAL_NUMBERS = "  International numbers available:\n  {0}";
    /**
     * Indented two spaces to line up with the dial and meeting-ID lines. MEETING_NOTES_PASSWORD
     * holds the same text without the indent.
     */
    public static final String INVITE_MEETING_NOTES_PASSWORD = "  Password: {0}\n";
    /**
     * Ends in "Join now:" with no trailing space, so a link joined on directly would touch the
     * colon; the caller supplies the separator. {0} comes first and {1} names the app.
     */
    public static final String INVITE_TO_GLIP = "{0} is inviting you to collaborate on the {1} app. Join now:";
    /**
     * JOINED_THE_TEAM has no full stop and no slot. OTHER_JOINED_THE_TEAM and YOU_JOINED_THE_TEAM
     * are the forms that name someone.
     */
    public static final String JOINED_THE_TEAM = "Joined the team";
    public static final String JOIN_MEETING_INVITATION = "Please join this meeting: {0}";
    /**
     * Picked by whether a topic is set: "Design" in {0} gives "Live huddle on Design". Without a
     * topic the plain form is used, as with the ended pair below.
     */
    public static final String JOIN_THE_LIVE_HUDDLE = "Live huddle";
    public static final String JOIN_THE_LIVE_HUDDLE_ON_TOPIC = "Live huddle on {0}";
    public static final String LAST_MESSAGE_DELETE = "Last message has been deleted.";
    public static final String LEAVE_NATIVE_LOW_POWER_MODE = "Low power mode has been turned off. Video quality will be restored.";
    public static final String LEFT_A_VOICEMAIL = "Left a voicemail";
    /**
     * Ended forms of the huddle texts: "Live huddle ended" without a topic, or "A live huddle on
     * {0} ended" with one.
     */
    public static final String LIVE_HUDDLE_END = "Live huddle ended";
    public static final String LIVE_HUDDLE_END_ON_TOPIC = "A live huddle on {0} ended";
    /**
     * Paused and started transcription notices with no slot.
     */
    public static final String LIVE_TRANSCRIPTION_PAUSED = "Transcription paused";
    public static final String LIVE_TRANSCRIPTION_STARTED = "Transcription started";
    /**
     * L_ values repeat the unprefixed sentences with a lowercase first letter so they can follow a
     * subject. YOU_POST_ACTIVITY "You {0}" with L_ASSIGNED_A_TASK gives "You assigned a task."
     */
    public static final String L_ADDED_OTHER_TO_THE_TEAM = "added {0} to the team.";
    public static final String L_ADDED_YOU_TO_THE_TEAM = "added you to the team.";
    public static final String L_ASSIGNED_A_TASK = "assigned a task.";
    public static final String L_CANCELLED_VIDEO_CALL = "canceled video call.";
    public static final String L_CANCELLED_VIDEO_CHAT = "canceled video call.";
    public static final String L_COMPLETED_A_TASK = "completed a task.";
    public static final String L_COMPLETED_PERCENTAGE_OF_A_TASK = "completed {0} of a task.";
    public static final String L_CREATED_AN_EVENT = "created an event.";
    public static final String L_CREATED_A_CODE_SNIPPET = "shared a code snippet.";
    public static final String L_CREATED_A_TASK = "created a task.";
    public static final String L_ENDED_VIDEO_CALL = "ended video call";
    public static final String L_ENDED_VIDEO_CALL_AND_TIME = "ended video call, {0}";
    public static final String L_ENDED_VIDEO_CHAT = "ended video call.";
    public static final String L_ENDED_VIDEO_CHAT_AND_TIME = "ended video call, {0}";
    public static final String L_HUDDLE_NOT_START = "live huddle...";
    public static final String L_JOIN_THE_LIVE_HUDDLE = "live huddle";
    public static final String L_JOIN_THE_LIVE_HUDDLE_ON_TOPIC = "live huddle on {0}";
    public static final String L_LEFT_A_VOICEMAIL = "left a voicemail";
    public static final String L_LIVE_HUDDLE_END = "live huddle ended";
    public static final String L_LIVE_HUDDLE_END_ON_TOPIC = "a live huddle on {0} ended";
    /**
     * As with the other L_ tails, the lowercase start lets OTHER_POST_ACTIVITY put a name before
     * it with a single space.
     */
    public static final String L_MARKED_A_TASK_AS_INCOMPLETE = "marked a task as incomplete.";
    public static final String L_MISSED_VIDEO_CALL = "missed video call";
    public static final String L_MISSED_YOUR_VIDEO_CALL = "missed your video call";
    /**
     * Despite the L_ prefix, this value begins with its own {0}, so it is a whole sentence rather
     * than a tail. Placing it after a name in OTHER_POST_ACTIVITY would show the name twice.
     */
    public static final String L_MISSED_YOU_CALL = "{0} missed your call";
    public static final String L_NO_ANSWER = "no answer";
    /**
     * The one-to-one form has no slot. The group form carries its own {0} and is character for
     * character equal to OTHER_STARTED_RC_VIDEO_IN_GROUP.
     */
    public static final String L_OTHER_STARTED_RC_VIDEO_IN_1V1 = "started a video call";
    public static final String L_OTHER_STARTED_RC_VIDEO_IN_GROUP = "{0} started a video call.";
    public static final String L_REASSIGNED_A_TASK = "reassigned a task.";
    /**
     * Each reply tail names a fixed kind of item and puts the reply text in {0} after a colon and
     * space.
     */
    public static final String L_REPLIED_TO_AN_EVENT = "replied to an event: {0}";
    public static final String L_REPLIED_TO_AN_INTEGRATION = "replied to an integration: {0}";
    public static final String L_REPLIED_TO_A_FILE = "replied to a file: {0}";
    public static final String L_REPLIED_TO_A_LINK = "replied to a link: {0}";
    public static final String L_REPLIED_TO_A_NOTE = "replied to a note: {0}";
    public static final String L_REPLIED_TO_A_TASK = "replied to a task: {0}";
    /**
     * {0} goes before the colon and {1} after it; the _WITH_ATTACHES form puts {1} after "with",
     * where phrases such as A_FILE fit.
     */
    public static final String L_REPLIED_TO_OTHER = "replied to {0}: {1}";
    public static final String L_REPLIED_TO_OTHER_WITH_ATTACHES = "replied to {0} with {1}.";
    /**
     * {0} is the old name and {1} the new one, by the order of "from" and "to". Swapping the
     * arguments silently swaps the meaning.
     */
    public static final String L_SET_ABBREVIATION = "changed the team name from {0} to {1}";
    public static final String L_SHARED_AN_IMAGE = "shared an image.";
    public static final String L_SHARED_A_FILE = "shared a file.";
    public static final String L_SHARED_A_LINK = "shared a link.";
    public static final String L_SHARED_A_NOTE = "shared a note.";
    /**
     * These slots are written "{0:d}" with a ":d" suffix, unlike the plain {0} elsewhere, so a
     * formatter filling them must understand that form.
     */
    public static final String L_SHARED_MULTIPLE_FILES = "shared {0:d} files.";
    public static final String L_SHARED_MULTIPLE_IMAGES = "shared {0:d} images.";
    public static final String L_STARTED_AN_AUDIO_CONFERENCE = "started an audio conference.";
    public static final String L_STARTED_A_VIDEO_CALL = "started a video call.";
    public static final String L_STARTED_A_VIDEO_CHAT = "started a video call.";
    /**
     * The last L_ tail; MARKED_A_TASK_AS_INCOMPLETE starts the capitalised block again.
     */
    public static final String L_UPDATED_AN_EVENT = "updated an event.";
    public static final String MARKED_A_TASK_AS_INCOMPLETE = "Marked a task as incomplete.";
    /**
     * Takes the item title: "Budget" gives "Marked Budget incomplete".
     */
    public static final String MARKED_INCOMPLETE = "Marked {0} incomplete";
    /**
     * Full "Meeting ID:" label; RECENTS_MEETING_ID is the shorter "ID: {0}" form.
     */
    public static final String MEETING_ID = "Meeting ID: {0}";
    public static final String MEETING_NOTES_PASSWORD = "Password: {0}\n";
    /**
     * Call outcome labels with no slot. NO_ANSWER is the capitalised form of L_NO_ANSWER.
     */
    public static final String MISSED_CALL = "Missed call";
    public static final String MISSED_VIDEO_CALL = "Missed video call";
    public static final String MISSED_YOUR_VIDEO_CALL = "Missed your video call";
    public static final String NO_ANSWER = "No answer";
    public static final String NO_ASSIGNEE = "No Assignee";
    /**
     * Reconnect texts for the presenter's side and one's own side, plus a failure text and a
     * success text, all without slots.
     */
    public static final String NQI_PRESENTER_TRY_TO_RECONNECTING = "The presenter is disconnected and is trying to reconnect";
    public static final String NQI_TRY_TO_RECONNECTING = "Trying to reconnect...";
    public static final String NQI_YOUR_AUDIO_AND_VIDEO_NOT_CONNECT_AND_TRY_CONNECT = "Sorry, we are having difficulty connecting, check your network connection and try again.";
    public static final String NQI_YOUR_AUDIO_AND_VIDEO_RECONNECTED = "Your audio and video have been reconnected";
    /**
     * ONE_PARTICIPANT spells out 1 and has no slot. For a count of 1 it takes the place of
     * N_PARTICIPANTS, which would read "1 Participants".
     */
    public static final String N_PARTICIPANTS = "{0} Participants";
    public static final String ONE_PARTICIPANT = "1 Participant";
    /**
     * Takes the pin limit as {0}, while YOUR_LAST_PIN_REMOVED and YOUR_LAST_X_PINS_REMOVED write a
     * literal 3 into their text; a different limit means editing those two by hand.
     */
    public static final String ONLY_CAN_PINNED_X_PARTICIPANT = "You can pin a maximum of {0} participants.";
    public static final String OTHER_JOINED_THE_TEAM = "{0} joined the team.";
    /**
     * Joins {0} and {1} with one space and adds nothing else, so {1} must already start lowercase
     * and end with its own punctuation, as the L_ values do.
     */
    public static final String OTHER_POST_ACTIVITY = "{0} {1}";
    public static final String OTHER_POST_TEXT = "{0}: {1}";
    /**
     * The one-to-one form has no slot. The group form names whoever started the call through {0}.
     */
    public static final String OTHER_STARTED_RC_VIDEO_IN_1V1 = "Started a video call";
    public static final String OTHER_STARTED_RC_VIDEO_IN_GROUP = "{0} started a video call.";
    public static final String OUTBOUND_FAX = "Outbound Fax";
    public static final String OUTGOING_CALL = "Outgoing call";
    /**
     * Pairing status texts. The two START_PAIRING_ values below end in three ASCII dots.
     */
    public static final String PAIR_SUCCESSFULLY = "Room is ready";
    public static final String POST_SEND_FAILURE = "Message send failure";
    /**
     * The apostrophe is a plain character, with {0} placed directly before it, so "Team" in {0}
     * gives "Team's meeting".
     */
    public static final String PRIVATE_MEETING_OF_MODERATOR = "{0}'s meeting";
    /**
     * Paired with the restored text on the next line; neither has a slot.
     */
    public static final String PUBNUB_SERVICE_DOWN = "We are experiencing service issues and some functionality may be temporarily unavailable";
    public static final String PUBNUB_SERVICE_RESTORED = "All meeting functionality has been restored";
    public static final String REASSIGNED = "Reassigned {0}";
    public static final String REASSIGNED_A_TASK = "Reassigned a task.";
    public static final String RECENTS_MEETING_ID = "ID: {0}";
    /**
     * Two type labels for a recent-meetings entry, both without a slot.
     */
    public static final String RECENTS_MEETING_TYPE_CALL = "Video Call";
    public static final String RECENTS_MEETING_TYPE_MEETING = "IxleVan Meeting";
    public static final String REMOVE_ALL_PIN = "All pins have been removed";
    /**
     * Recurrence fragments joined by concatenation, with the spaces already inside the values. ",
     * repeating " + "every week" + " for " + "3" + " weeks" gives ", repeating every week for 3
     * weeks". The leading comma lets it follow a time directly.
     */
    public static final String REPEATING = ", repeating ";
    public static final String REPEAT_DAYS = " days";
    public static final String REPEAT_EVERY_DAY = "every day";
    public static final String REPEAT_EVERY_MONTH = "every month";
    public static final String REPEAT_EVERY_WEEK = "every week";
    public static final String REPEAT_EVERY_WEEKDAY = "every weekday";
    public static final String REPEAT_EVERY_YEAR = "every year";
    public static final String REPEAT_FOR = " for ";
    public static final String REPEAT_MONTHS = " months";
    /**
     * The REPEAT_ONE_ values include the number 1 itself, so for a count of 1 they replace the
     * count plus plural unit: " for " + "1 week" instead of " for 1 weeks".
     */
    public static final String REPEAT_ONE_DAY = "1 day";
    public static final String REPEAT_ONE_MONTH = "1 month";
    public static final String REPEAT_ONE_WEEK = "1 week";
    public static final String REPEAT_ONE_WEEKDAY = "1 weekday";
    public static final String REPEAT_ONE_YEAR = "1 year";
    /**
     * Padded on both sides so a date can follow directly: " until " + a date reads naturally after
     * an "every ..." fragment.
     */
    public static final String REPEAT_UNTIL = " until ";
    public static final String REPEAT_WEEKDAYS = " weekdays";
    public static final String REPEAT_WEEKS = " weeks";
    public static final String REPEAT_YEARS = " years";
    /**
     * "You:" has no trailing space, unlike YOU_POST_TEXT "You: {0}", so text joined after it needs
     * its own space.
     */
    public static final String REPEAT_YOU = "You:";
    public static final String REPLIED_TO_AN_EVENT = "Replied to an event: {0}";
    public static final String REPLIED_TO_AN_INTEGRATION = "Replied to an integration: {0}";
    public static final String REPLIED_TO_A_FILE = "Replied to a file: {0}";
    public static final String REPLIED_TO_A_LINK = "Replied to a link: {0}";
    public static final String REPLIED_TO_A_NOTE = "Replied to a note: {0}";
    public static final String REPLIED_TO_A_TASK = "Replied to a task: {0}";
    public static final String REPLIED_TO_OTHER = "Replied to {0}: {1}";
    public static final String REPLIED_TO_OTHER_WITH_ATTACHES = "Replied to {0} with {1}.";
    /**
     * Ends in a newline, so whatever is placed after it starts on its own line.
     */
    public static final String REPLYED_TO = "Replied to {0}\n";
    /**
     * Fixed label with no slot, used wherever a choice of "Myself" is offered.
     */
    public static final String SCHEDULE_FOR_MYSELF = "Myself";
    /**
     * Three slots in order: inviter {0}, meeting kind {1} and link {2}. A blank line separates the
     * invite sentence from the link block, and the link sits alone on its own line.
     */
    public static final String SCHEDULE_MEETING_NOTES = "{0} invited you to a {1} meeting.\n\nJoin using this link:\n{2}\n";
    /**
     * Same as INVITE_MEETING_NOTES_AFTER_PASSWORD except for the opening words, "To join" versus
     * "Or to join". The slot order {0}, {1}, {2} is the same.
     */
    public static final String SCHEDULE_MEETING_NOTES_AFTER_PASSWORD = "To join the audio only, tap from a mobile phone\n  {0}\nOr\n  Dial: {1}\n  Meeting ID: {2}\n";
    /**
     * Fixed sentence with no slot, ending in a full stop.
     */
    public static final String SEND_YOU_NEW_MESSAGE = "Sent you a new message.";
    public static final String SET_ABBREVIATION = "Changed the team name from {0} to {1}";
    /**
     * Connection warning with no slot; the later VIDEO_PAUSE_ texts cover the pause and restore
     * cases.
     */
    public static final String SFU_NETWORK_DISCONNECT = "It looks like your internet connection is unstable which could cause issues with audio and video quality.";
    public static final String SHARED_AN_IMAGE = "Shared an image.";
    public static final String SHARED_A_FILE = "Shared a file.";
    public static final String SHARED_A_LINK = "Shared a link.";
    public static final String SHARED_A_NOTE = "Shared a note.";
    public static final String SHARED_BY = "Shared by: {0}";
    public static final String SHARED_MULTIPLE_FILES = "Shared {0:d} files.";
    public static final String SHARED_MULTIPLE_IMAGES = "Shared {0:d} images.";
    /**
     * Takes a bare number: 42 gives "42 min".
     */
    public static final String SHARE_RECORDING_DURATION = "{0} min";
    /**
     * Markdown-style markup is part of the value: pairs of ** mark bold runs, and "[Access
     * recording here]({4})" forms a link whose target is slot {4}. Five slots, {0} through {4},
     * are filled by index. Shown without a Markdown renderer, the asterisks and brackets appear as
     * typed.
     */
    public static final String SHARE_RECORDING_MESSAGE = "{0} has shared a IxleVan Video recording with you.\n**{1}**\n**Start time: **{2}\n**Duration: **{3}\n[Access recording here]({4})";
    /**
     * Three slots: {0} inviter, {1} meeting kind and {2} link. YOU_ARE_INVITED_TO_JOIN drops the
     * inviter, so its meeting kind and link sit at {0} and {1`}; one argument list cannot serve
     * both.
     */
    public static final String SOMEONE_INVITED_YOU_TO_JOIN = "{0} invited you to join a {1} meeting in progress.\n\nJoin now: {2}\n";
    public static final String STARTED_AN_AUDIO_CONFERENCE = "Started an audio conference.";
    public static final String STARTED_A_VIDEO_CALL = "Started a video call.";
    public static final String STARTED_A_VIDEO_CHAT = "Started a video call.";
    public static final String START_PAIRING_WITH_CONTROLLER = "Pairing with controller...";
    public static final String START_PAIRING_WITH_HOST = "Starting Rooms...";
    /**
     * Fixed prompt with no slot, ending in a full stop.
     */
    public static final String TAP_HERE_TO_SEND_MESSAGE = "Tap here to send a message.";
    /**
     * Holds a non-ASCII trademark sign. The source file must be compiled with the encoding it was
     * saved in, or the sign is read as other characters.
     */
    public static final String TELUS_SERVICE_BRAND_NAME = "TELUS Business Connect™";
    public static final String THIS_COMPANY = "This company";
    public static final String THIS_IS_YOUR_WORKPLACE = "This is your workplace...";
    /**
     * " at " has spaces on both sides, "tomorrow at " only a trailing one, and "today" and
     * "tomorrow" none. "tomorrow at " + "9:00" gives "tomorrow at 9:00".
     */
    public static final String TIME_AT = " at ";
    public static final String TIME_TODAY = "today";
    public static final String TIME_TOMORROW = "tomorrow";
    public static final String TIME_TOMORROW_AT = "tomorrow at ";
    public static final String UNKNOWN_CALLER = "Unknown Caller";
    public static final String UPDATED = "Updated {0}";
    public static final String UPDATED_AN_EVENT = "Updated an event.";
    /**
     * A bare word with no spaces, so the joining code must add them.
     */
    public static final String VALUE_WAS = "was";
    /**
     * The restored text pairs with the paused text on the next line; neither has a slot.
     */
    public static final String VIDEO_PAUSE_IS_RECOVER = "Your video is now restored";
    public static final String VIDEO_PAUSE_WHEN_NETWORK_LOW = "Due to poor connection quality we paused your video";
    public static final String VOICEMAIL = "Voicemail";
    public static final String WAITING_FOR_OTHERS = "Waiting for others";
    /**
     * Ends in three ASCII dots, like the other waiting and pairing status texts.
     */
    public static final String WAIT_FOR_HOST = "Waiting for host to start meeting...";
    /**
     * The plain form has no slot; the _DURATION form appends {0} after a comma, so "3 min" gives
     * "Call completed, 3 min".
     */
    public static final String YOUR_CALL_ENDED = "Call completed";
    public static final String YOUR_CALL_ENDED_DURATION = "Call completed, {0}";
    /**
     * Both texts write a literal 3. The singular form names no count, while the X form puts the
     * number removed in {0}: 2 gives "... Your last 2 pins have been removed."
     */
    public static final String YOUR_LAST_PIN_REMOVED = "Only 3 pins fit on this screen. Your last pin has been removed.";
    public static final String YOUR_LAST_X_PINS_REMOVED = "Only 3 pins fit on this screen. Your last {0} pins have been removed.";
    public static final String YOU_ARE_INVITED_TO_JOIN = "You are invited to join a {0} meeting in progress.\n\nJoin now: {1}\n";
    public static final String YOU_JOINED_THE_TEAM = "You joined the team.";
    /**
     * Expects a lowercase tail such as an L_ value: L_SHARED_A_NOTE gives "You shared a note."
     */
    public static final String YOU_POST_ACTIVITY = "You {0}";
    /**
     * Puts "You: " before the text in {0}: "Hello" gives "You: Hello".
     */
    public static final String YOU_POST_TEXT = "You: {0}";

    /**
     * Returns a fixed string with empty braces because the class has no instance fields. Every
     * instance prints the same text, and none of the constants appear in it.
     */
    @Override
    public String toString() {
        return "LocaleStringKey{}";
    }
}
