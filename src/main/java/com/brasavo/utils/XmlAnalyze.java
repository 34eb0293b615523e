/*
 * Turns a UTF-8 XML response held in a byte array into a raw list of model objects, with the
 * integer callType choosing which response layout to expect. Every branch walks the document with
 * the same pull-parser pattern: the result list is created on START_DOCUMENT, an element's start
 * tag creates or fills the entity in progress from its attributes, and a closing tag appends that
 * entity to the list. Only one parent entity is in progress at a time, so child tags write into
 * whichever parent opened last. Any exception, and any callType without a branch, ends in a null
 * return instead of a list.
 */
package com.brasavo.utils;

import android.util.Xml;

import com.brasavo.model_1.BusStop;
import com.brasavo.model_1.Cities;
import com.brasavo.model_1.GlobalNet;
import com.brasavo.model_1.LineContent;
import com.brasavo.model_1.LineTrack;
import com.brasavo.model_1.NearTraffic;
import com.brasavo.model_1.Net;
import com.brasavo.model_1.Regist;
import com.brasavo.model_1.Station_busStop;
import com.brasavo.model_1.Stations;
import com.brasavo.model_1.Stations_track;
import com.brasavo.model_2.LineList;
import com.brasavo.model_2.LineNumbers;
import com.brasavo.model_3.PositionLineList;
import com.brasavo.model_3.PositionList;
import com.brasavo.model_3.PositionNumber;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * XML解析工具类
 *
 */
public class XmlAnalyze {
    /**
     * XML解析功能方法
     * 按调用类型解析XML，返回对应的实体列表；解析失败或类型未知时返回null
     *
     */
    @SuppressWarnings("rawtypes")
    public static List Analyze(byte[] xml, int callType) {
        // Everything from parser setup to the last event sits inside one try. A malformed
        // document, a positional attribute that is not there, or a child tag arriving before its
        // parent therefore aborts the whole parse, and the method returns null rather than a
        // partly filled list.
        try {
            // Xml.newPullParser hands out a new parser on every call, and the class keeps no
            // fields, so separate calls share no parsing state.
            XmlPullParser parser = Xml.newPullParser();

            // Holds the current event type. Each branch first reads it from getEventType, which is
            // START_DOCUMENT right after setInput, and then advances it with parser.next() at the
            // bottom of its loop.
            int eventType;
            //输入XML流
            parser.setInput(new ByteArrayInputStream(xml), "UTF-8");

            // There is one result slot per response type, and only the slot for the selected
            // callType is ever assigned. It stays null until the parser reports START_DOCUMENT,
            // which is where each branch creates its list.
            List<Regist> list_regist = null;
            List<GlobalNet> list_net = null;
            List<NearTraffic> list_near = null;
            List<LineContent> list_lineContent = null;
            // This is a child list, not a result list: the line-detail branch rebuilds it on every
            // Line start tag and hands it to that LineContent.
            List<Stations> list_station = null;
            List<LineTrack> list_lineTrack = null;
            // Child list for the track branch, rebuilt for each Line so that every LineTrack owns
            // its own station entries.
            List<Stations_track> list_Stations_tracks = null;
            List<BusStop> list_busStop = null;
            // Child list for the real-time bus branch, rebuilt for each Bus so that every BusStop
            // owns its own station entries.
            List<Station_busStop> list_station_busStop = null;
            List<LineNumbers> list_lineNumbers = null;
            List<PositionNumber> list_positionNumber = null;
            List<PositionList> list_positionList = null;
            List<PositionLineList> list_positionLineList = null;
            List<Net> list_platform_net = null;
            List<LineList> list_lineList = null;
            List<Cities> list_cities = null;
            // The case labels are Urls constants, which Java requires to be compile-time int
            // constants with distinct values. A callType matching none of them skips the switch
            // and reaches the final return null without walking any events.
            switch (callType) {
                // 1平台节点  2平台注册获取SessionID
                case Urls.NetType:
                    // Platform node reply. Each Message element becomes one GlobalNet, filled from
                    // the Message attributes and from a Platform child.
                    eventType = parser.getEventType();
                    GlobalNet netNode = null;
                    // The loop runs until END_DOCUMENT, so every Message in the document is
                    // collected, not only the first.
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_DOCUMENT:
                                // The list is created here rather than before the loop. Because
                                // the first event after setInput is START_DOCUMENT, it exists
                                // before any tag is seen, and a document with no Message elements
                                // yields an empty list, not null.
                                list_net = new ArrayList();
                                break;
                            case XmlPullParser.START_TAG:
                                // Message attributes are read by position, not by name: attribute
                                // 0 goes to code and attribute 1 to description, so the sender
                                // must keep that order. A Message with fewer than two attributes
                                // makes getAttributeValue throw, and the parse ends with null.
                                if ("Message".equals(parser.getName())) {
                                    netNode = new GlobalNet();
                                    netNode.setCode(parser.getAttributeValue(0));
                                    netNode.setDescript(parser.getAttributeValue(1));
                                } else if ("Platform".equals(parser.getName())) {
                                    // Platform writes into the GlobalNet opened by the last
                                    // Message, so it must appear after that start tag. Ip and Port
                                    // are matched by exact, case-sensitive name in any order, and
                                    // other attributes are ignored. A missing one just leaves its
                                    // setter uncalled, and a second Platform in the same Message
                                    // overwrites the first.
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                                        if ("Ip".equals(parser.getAttributeName(i))) {
                                            netNode.setIp(parser.getAttributeValue(i));
                                        } else if ("Port".equals(parser.getAttributeName(i))) {
                                            netNode.setPort(parser.getAttributeValue(i));
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        // The append is tested after the switch because the switch has no END_TAG
                        // case. On END_TAG, getName returns the closing element's name, so exactly
                        // one entry is added per closed Message.
                        if (eventType == XmlPullParser.END_TAG && "Message".equals(parser.getName())) {
                            list_net.add(netNode);
                        }
                        // Text, comments and other events fall to the default branch and are
                        // simply stepped over by this advance.
                        eventType = parser.next();
                    }
                    return list_net;
                case Urls.RegistType:
                    // Registration reply. A Message carries code and description, and its Result
                    // child supplies SessionId and Expire for the same Regist.
                    eventType = parser.getEventType();

                    //Result：SessionID + 有效期
                    Regist regist = null;
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_DOCUMENT:
                                // Created on START_DOCUMENT as in the platform branch, so a reply
                                // without Message elements returns an empty list.
                                list_regist = new ArrayList();
                                break;
                            case XmlPullParser.START_TAG:
                                if ("Message".equals(parser.getName())) {
                                    regist = new Regist();
                                    // Same positional rule as NetType: attribute 0 is the code and
                                    // attribute 1 the description, whatever their names are.
                                    regist.setCode(parser.getAttributeValue(0));
                                    regist.setDescript(parser.getAttributeValue(1));
                                } else if ("Result".equals(parser.getName())) {
                                    // Result fills the Regist opened by the last Message. Names
                                    // are compared exactly, so an attribute spelled SessionID
                                    // instead of SessionId is ignored and the session field stays
                                    // unset.
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                                        {
                                            if ("SessionId".equals(parser.getAttributeName(i))) {
                                                regist.setSessionId(parser.getAttributeValue(i));
                                            } else if ("Expire".equals(parser.getAttributeName(i))) {
                                                regist.setExpire(parser.getAttributeValue(i));
                                            }
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        // Each closed Message adds one Regist, even when no Result child filled
                        // the session fields.
                        if (eventType == XmlPullParser.END_TAG && "Message".equals(parser.getName())) {
                            list_regist.add(regist);
                        }
                        eventType = parser.next();
                    }
                    return list_regist;

                case Urls.GetNearLinesType://就近车辆
                    // Nearby-lines reply. A Line element and its nested From, To and Nearest
                    // children are folded into one NearTraffic.
                    eventType = parser.getEventType();

                    NearTraffic nearTraffic = null;
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        // The name is read once per event before the switch, so the START_TAG and
                        // END_TAG branches test the same value. For events without a name, such as
                        // text or START_DOCUMENT, getName returns null and no tag branch matches.
                        String name = parser.getName();
                        switch (eventType) {
                            case XmlPullParser.START_DOCUMENT:
                                list_near = new ArrayList();
                                break;
                            case XmlPullParser.START_TAG:
                                // Line both creates the entity and sets the line-level fields.
                                // StartTime, EndTime and Length are kept as the raw attribute
                                // strings, with no checking or conversion here.
                                if ("Line".equals(name)) {
                                    nearTraffic = new NearTraffic();
                                    // Attributes are scanned by index up to getAttributeCount, so
                                    // their order in the tag does not matter: a Line written with
                                    // Name before Id still sets both.
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                                        {
                                            if ("Id".equals(parser.getAttributeName(i))) {
                                                nearTraffic.setLineId(parser.getAttributeValue(i));
                                            } else if ("Name".equals(parser.getAttributeName(i))) {
                                                nearTraffic.setLineName(parser.getAttributeValue(i));
                                            } else if ("StartTime".equals(parser.getAttributeName(i))) {
                                                nearTraffic.setStartTime(parser.getAttributeValue(i));
                                            } else if ("EndTime".equals(parser.getAttributeName(i))) {
                                                nearTraffic.setEndTime(parser.getAttributeValue(i));
                                            } else if ("Length".equals(parser.getAttributeName(i))) {
                                                nearTraffic.setLength(parser.getAttributeValue(i));
                                            }
                                        }
                                    }
                                } else if ("From".equals(name)) {
                                    // From, To and Nearest have no entity of their own and fill
                                    // fields of the NearTraffic opened by the enclosing Line.
                                    // Their shared Id and Name attributes are routed to separate
                                    // from, to and nearest fields, so they do not collide.
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                                        {
                                            if ("Id".equals(parser.getAttributeName(i))) {
                                                nearTraffic.setFromId(parser.getAttributeValue(i));
                                            } else if ("Name".equals(parser.getAttributeName(i))) {
                                                nearTraffic.setFromName(parser.getAttributeValue(i));
                                            }
                                        }
                                    }
                                } else if ("To".equals(name)) {
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                                        {
                                            if ("Id".equals(parser.getAttributeName(i))) {
                                                nearTraffic.setToId(parser.getAttributeValue(i));
                                            } else if ("Name".equals(parser.getAttributeName(i))) {
                                                nearTraffic.setToName(parser.getAttributeValue(i));
                                            }
                                        }
                                    }
                                } else if ("Nearest".equals(name)) {
                                    // Nearest adds the closest stop's name and id plus its
                                    // Distance, again stored as raw strings.
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                                        {
                                            if ("Name".equals(parser.getAttributeName(i))) {
                                                nearTraffic.setNearestName(parser.getAttributeValue(i));
                                            } else if ("Id".equals(parser.getAttributeName(i))) {
                                                nearTraffic.setNearestId(parser.getAttributeValue(i));
                                            } else if ("Distance".equals(parser.getAttributeName(i))) {
                                                nearTraffic.setDistance(parser.getAttributeValue(i));
                                            }
                                        }
                                    }
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                if ("Line".equals(name)) {
                                    // After a Line closes, nearTraffic is reset to null so stray
                                    // From/To/Nearest tags outside a Line fail loudly instead of
                                    // overwriting the previous entry already in the list.
                                    list_near.add(nearTraffic);
                                    nearTraffic = null;
                                }
                                break;
                            default:
                                break;
                        }
                        eventType = parser.next();
                    }
                    // Entries appear in the order their Line tags closed.
                    return list_near;

                case Urls.GetLineDetailType:// 线路信息

                    // Line-detail reply. Each Line holds a run of Station children, which are
                    // gathered into a station list owned by that line.
                    eventType = parser.getEventType();

                    LineContent lineContent = null;
                    Stations station = null;
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_DOCUMENT:
                                list_lineContent = new ArrayList();
                                break;
                            case XmlPullParser.START_TAG:
                                // The Line start tag resets both the entity and its station list.
                                // A Station seen before any Line would hit a null list, and the
                                // parse would return null.
                                if ("Line".equals(parser.getName())) {
                                    lineContent = new LineContent();
                                    // A new list per Line means two lines in one reply never share
                                    // the same station list object.
                                    list_station = new ArrayList();

                                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                                        {
                                            if ("Id".equals(parser.getAttributeName(i))) {
                                                lineContent.setLineId(parser.getAttributeValue(i));
                                            } else if ("Name".equals(parser.getAttributeName(i))) {
                                                lineContent.setLineName(parser.getAttributeValue(i));
                                            } else if ("StartTime".equals(parser.getAttributeName(i))) {
                                                lineContent.setStartTime(parser.getAttributeValue(i));
                                            } else if ("EndTime".equals(parser.getAttributeName(i))) {
                                                lineContent.setEndTime(parser.getAttributeValue(i));
                                            } else if ("Length".equals(parser.getAttributeName(i))) {
                                                lineContent.setLength(parser.getAttributeValue(i));
                                            }
                                        }
                                    }
                                } else if ("Station".equals(parser.getName())) {
                                    // Each Station is complete at its start tag, so it is appended
                                    // right away rather than on its end tag. X and Y are kept as
                                    // the attribute strings.
                                    station = new Stations();
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                                        {
                                            if ("Id".equals(parser.getAttributeName(i))) {
                                                station.setStationId(parser.getAttributeValue(i));
                                            } else if ("Name".equals(parser.getAttributeName(i))) {
                                                station.setStationName(parser.getAttributeValue(i));
                                            } else if ("X".equals(parser.getAttributeName(i))) {
                                                station.setX(parser.getAttributeValue(i));
                                            } else if ("Y".equals(parser.getAttributeName(i))) {
                                                station.setY(parser.getAttributeValue(i));
                                            }
                                        }
                                    }
                                    // Stations keep their document order within the line.
                                    list_station.add(station);

                                }
                                break;
                            case XmlPullParser.END_TAG:
                                // The station list is attached only at the Line close, after every
                                // Station child was appended. The LineContent is added to the
                                // result at the same moment.
                                if ("Line".equals(parser.getName())) {
                                    lineContent.setStations(list_station);
                                    list_lineContent.add(lineContent);
                                }
                                break;
                            default:
                                break;
                        }
                        eventType = parser.next();
                    }
                    return list_lineContent;

                case Urls.GetLineTrackType:// 区间测量

                    // Track reply. It follows the line-detail branch, except each Station carries
                    // a Value attribute and becomes a Stations_track.
                    eventType = parser.getEventType();

                    LineTrack lineTrack = null;
                    Stations_track stations = null;
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_DOCUMENT:
                                list_lineTrack = new ArrayList();
                                break;
                            case XmlPullParser.START_TAG:
                                if ("Line".equals(parser.getName())) {
                                    lineTrack = new LineTrack();
                                    // Same per-Line ownership as GetLineDetailType: each LineTrack gets
                                    // a new Stations_track list.
                                    list_Stations_tracks = new ArrayList();
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {

                                        {
                                            if ("Id".equals(parser.getAttributeName(i))) {
                                                lineTrack.setLineId(parser.getAttributeValue(i));
                                            } else if ("Name".equals(parser.getAttributeName(i))) {
                                                lineTrack.setLineName(parser.getAttributeValue(i));
                                            } else if ("StartTime".equals(parser.getAttributeName(i))) {
                                                lineTrack.setStartTime(parser.getAttributeValue(i));
                                            } else if ("EndTime".equals(parser.getAttributeName(i))) {
                                                lineTrack.setEndTime(parser.getAttributeValue(i));
                                            } else if ("Length".equals(parser.getAttributeName(i))) {
                                                lineTrack.setLength(parser.getAttributeValue(i));
                                            }
                                        }
                                    }
                                } else if ("Station".equals(parser.getName())) {
                                    // Appended at its start tag with Id, Name and Value copied as
                                    // strings. A Station without Value just leaves that setter
                                    // uncalled.
                                    stations = new Stations_track();
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                                        {
                                            if ("Id".equals(parser.getAttributeName(i))) {
                                                stations.setStationId(parser.getAttributeValue(i));
                                            } else if ("Name".equals(parser.getAttributeName(i))) {
                                                stations.setStationName(parser.getAttributeValue(i));
                                            } else if ("Value".equals(parser.getAttributeName(i))) {
                                                stations.setValue(parser.getAttributeValue(i));
                                            }
                                        }
                                    }
                                    list_Stations_tracks.add(stations);

                                }
                                break;
                            case XmlPullParser.END_TAG:
                                if ("Line".equals(parser.getName())) {
                                    // The Line close attaches the track list built since that Line
                                    // opened, then appends the LineTrack.
                                    lineTrack.setStations(list_Stations_tracks);
                                    list_lineTrack.add(lineTrack);
                                }
                                break;
                            default:
                                break;
                        }
                        eventType = parser.next();
                    }
                    return list_lineTrack;

                case Urls.GetRealBusesType:// 站点测量

                    // Real-time bus reply. Each Bus carries position, distance and time
                    // attributes, plus Station children with pass and total values collected into
                    // a list owned by that bus.
                    eventType = parser.getEventType();

                    BusStop busStop = null;
                    Station_busStop station_busStop = null;
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_DOCUMENT:
                                list_busStop = new ArrayList();
                                break;
                            case XmlPullParser.START_TAG:
                                // Bus opens a new BusStop and a new per-bus station list. Its Id
                                // is stored through setBusId and its Time through setStopTime.
                                if ("Bus".equals(parser.getName())) {
                                    busStop = new BusStop();
                                    list_station_busStop = new ArrayList();
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                                        {
                                            if ("Id".equals(parser.getAttributeName(i))) {
                                                busStop.setBusId(parser.getAttributeValue(i));
                                            } else if ("X".equals(parser.getAttributeName(i))) {
                                                busStop.setBusX(parser.getAttributeValue(i));
                                            } else if ("Y".equals(parser.getAttributeName(i))) {
                                                busStop.setBusY(parser.getAttributeValue(i));
                                            } else if ("Distance".equals(parser.getAttributeName(i))) {
                                                busStop.setDistance(parser.getAttributeValue(i));
                                            } else if ("Time".equals(parser.getAttributeName(i))) {
                                                busStop.setStopTime(parser.getAttributeValue(i));
                                            }
                                        }
                                    }
                                } else if ("Station".equals(parser.getName())) {
                                    // This Station uses Pass and Total instead of a name and
                                    // coordinates. It is appended to the current bus's list at
                                    // once, so it must appear after its Bus has opened.
                                    station_busStop = new Station_busStop();
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                                        {
                                            if ("Id".equals(parser.getAttributeName(i))) {
                                                station_busStop.setStationId(parser.getAttributeValue(i));
                                            } else if ("Pass".equals(parser.getAttributeName(i))) {
                                                station_busStop.setStationPass(parser.getAttributeValue(i));
                                            } else if ("Total".equals(parser.getAttributeName(i))) {
                                                station_busStop.setTotal(parser.getAttributeValue(i));
                                            }
                                        }
                                    }
                                    list_station_busStop.add(station_busStop);

                                }
                                break;
                            case XmlPullParser.END_TAG:
                                if ("Bus".equals(parser.getName())) {
                                    // The Bus close hands over its station list and appends the
                                    // BusStop, giving one entry per Bus element.
                                    busStop.setList(list_station_busStop);
                                    list_busStop.add(busStop);
                                }
                                break;
                            default:
                                break;
                        }
                        eventType = parser.next();
                    }
                    return list_busStop;

                case Urls.CountLinesType://路线数量
                    eventType = parser.getEventType();
                    LineNumbers lineNumbers = null;
                    // This loop and the next few test parser.getEventType() directly instead of
                    // eventType. After each next() both hold the same value, so the two loop
                    // styles behave the same.
                    while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                        switch (parser.getEventType()) {
                            case XmlPullParser.START_DOCUMENT:
                                list_lineNumbers = new ArrayList();
                                break;
                            case XmlPullParser.START_TAG:
                                // Unlike the platform branch, Code and Descript are matched by
                                // name here. Their order in the Message does not matter, and a
                                // missing one raises no exception.
                                if ("Message".equals(parser.getName())) {
                                    lineNumbers = new LineNumbers();
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                                        if ("Code".equals(parser.getAttributeName(i))) {
                                            lineNumbers.setCode(parser.getAttributeValue(i));
                                        } else if ("Descript".equals(parser.getAttributeName(i))) {
                                            lineNumbers.setDescript(parser.getAttributeValue(i));
                                        }
                                    }
                                } else if ("Result".equals(parser.getName())) {
                                    // Count is stored as a string through setLineCounts on the
                                    // LineNumbers opened by the enclosing Message.
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {

                                        if ("Count".equals(parser.getAttributeName(i))) {
                                            lineNumbers.setLineCounts(parser.getAttributeValue(i));
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        // As in the platform branch, the Message close is tested after the switch,
                        // so each Message yields one LineNumbers entry.
                        if (parser.getEventType() == XmlPullParser.END_TAG && "Message".equals(parser.getName())) {
                            list_lineNumbers.add(lineNumbers);
                        }
                        eventType = parser.next();
                    }
                    return list_lineNumbers;

                case Urls.FindLinesType://路线信息返回
                    // Line search reply. Each Line gives a LineList with its id and name plus the
                    // ids and names of its From and To endpoints.
                    eventType = parser.getEventType();
                    LineList lineList = null;
                    while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                        switch (parser.getEventType()) {
                            case XmlPullParser.START_DOCUMENT:
                                list_lineList = new ArrayList();
                                break;
                            case XmlPullParser.START_TAG:
                                if ("Line".equals(parser.getName())) {
                                    lineList = new LineList();
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                                        if ("Id".equals(parser.getAttributeName(i))) {
                                            lineList.setLineId(parser.getAttributeValue(i));
                                        } else if ("Name".equals(parser.getAttributeName(i))) {
                                            lineList.setLineName(parser.getAttributeValue(i));
                                        }
                                    }
                                } else if ("From".equals(parser.getName())) {
                                    // From and To write into the LineList opened by the last Line,
                                    // so they must be nested inside it. A From before any Line
                                    // sends the setter to null, and the parse returns null.
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                                        if ("Id".equals(parser.getAttributeName(i))) {
                                            lineList.setFromId(parser.getAttributeValue(i));
                                        } else if ("Name".equals(parser.getAttributeName(i))) {
                                            lineList.setFromName(parser.getAttributeValue(i));
                                        }
                                    }
                                } else if ("To".equals(parser.getName())) {
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                                        if ("Id".equals(parser.getAttributeName(i))) {
                                            lineList.setToId(parser.getAttributeValue(i));
                                        } else if ("Name".equals(parser.getAttributeName(i))) {
                                            lineList.setToName(parser.getAttributeValue(i));
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        // Appended on the Line close, tested after the switch. A Line without From
                        // or To is still added with only its id and name set.
                        if (parser.getEventType() == XmlPullParser.END_TAG && "Line".equals(parser.getName())) {
                            list_lineList.add(lineList);
                        }
                        eventType = parser.next();
                    }
                    return list_lineList;

                case Urls.CountStations://位置提醒
                    // Station-count reply, parsed like the line-count branch but into
                    // PositionNumber, with Count stored through setResultCount.
                    eventType = parser.getEventType();
                    PositionNumber positionNumber = null;
                    while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                        switch (parser.getEventType()) {
                            case XmlPullParser.START_DOCUMENT:
                                list_positionNumber = new ArrayList();
                                break;
                            case XmlPullParser.START_TAG:
                                if ("Message".equals(parser.getName())) {
                                    positionNumber = new PositionNumber();
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                                        if ("Code".equals(parser.getAttributeName(i))) {
                                            positionNumber.setCode(parser.getAttributeValue(i));
                                        } else if ("Descript".equals(parser.getAttributeName(i))) {
                                            positionNumber.setDescript(parser.getAttributeValue(i));
                                        }
                                    }
                                } else if ("Result".equals(parser.getName())) {
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                                        if ("Count".equals(parser.getAttributeName(i))) {
                                            positionNumber.setResultCount(parser.getAttributeValue(i));
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        if (parser.getEventType() == XmlPullParser.END_TAG && "Message".equals(parser.getName())) {
                            list_positionNumber.add(positionNumber);
                        }
                        eventType = parser.next();
                    }
                    return list_positionNumber;

                case Urls.FindStationsType://位置提醒——具体列表
                    // Station list reply. Every Station becomes one PositionList with id, name and
                    // X and Y coordinates. No parent element is needed, because each entity is
                    // built from a single tag.
                    eventType = parser.getEventType();
                    PositionList positionList = null;
                    while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                        switch (parser.getEventType()) {
                            case XmlPullParser.START_DOCUMENT:
                                list_positionList = new ArrayList();
                                break;
                            case XmlPullParser.START_TAG:
                                if ("Station".equals(parser.getName())) {
                                    positionList = new PositionList();
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                                        if ("Id".equals(parser.getAttributeName(i))) {
                                            positionList.setStationId(parser.getAttributeValue(i));
                                        } else if ("Name".equals(parser.getAttributeName(i))) {
                                            positionList.setStationName(parser.getAttributeValue(i));
                                        } else if ("X".equals(parser.getAttributeName(i))) {
                                            positionList.setStationX(parser.getAttributeValue(i));
                                        } else if ("Y".equals(parser.getAttributeName(i))) {
                                            positionList.setStationY(parser.getAttributeValue(i));
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        // Added on the Station close, tested after the switch. The pull parser
                        // reports a self-closing tag such as an empty Station as a START_TAG
                        // followed by an END_TAG, so it is counted too.
                        if (parser.getEventType() == XmlPullParser.END_TAG && "Station".equals(parser.getName())) {
                            list_positionList.add(positionList);
                        }
                        eventType = parser.next();
                    }
                    return list_positionList;

                case Urls.FindLinesByStationIdType://位置提醒——具体线路信息
                    // Lines-by-station reply, producing PositionLineList entries filled from the
                    // Line, From and To tags in the same way as the line search branch.
                    eventType = parser.getEventType();
                    PositionLineList positionLineList = null;
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_DOCUMENT:
                                list_positionLineList = new ArrayList();
                                break;
                            case XmlPullParser.START_TAG:
                                // Same From/To pattern as FindLinesType, but the result uses
                                // PositionLineList.
                                if ("Line".equals(parser.getName())) {
                                    positionLineList = new PositionLineList();
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                                        if ("Id".equals(parser.getAttributeName(i))) {
                                            positionLineList.setLineId(parser.getAttributeValue(i));
                                        } else if ("Name".equals(parser.getAttributeName(i))) {
                                            positionLineList.setLineName(parser.getAttributeValue(i));
                                        }
                                    }
                                } else if ("From".equals(parser.getName())) {
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                                        if ("Id".equals(parser.getAttributeName(i))) {
                                            positionLineList.setFromId(parser.getAttributeValue(i));
                                        } else if ("Name".equals(parser.getAttributeName(i))) {
                                            positionLineList.setFromName(parser.getAttributeValue(i));
                                        }
                                    }
                                } else if ("To".equals(parser.getName())) {
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                                        if ("Id".equals(parser.getAttributeName(i))) {
                                            positionLineList.setToId(parser.getAttributeValue(i));
                                        } else if ("Name".equals(parser.getAttributeName(i))) {
                                            positionLineList.setToName(parser.getAttributeValue(i));
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        // One entry per closed Line, in document order.
                        if (eventType == XmlPullParser.END_TAG && "Line".equals(parser.getName())) {
                            list_positionLineList.add(positionLineList);
                        }
                        eventType = parser.next();
                    }
                    return list_positionLineList;

                case Urls.PLATFORMEType:// 平台接入地址
                    // Platform access reply. Message only creates an empty Net, and an Access
                    // child supplies its Ip and Port.
                    eventType = parser.getEventType();

                    Net net = null;
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_DOCUMENT:
                                list_platform_net = new ArrayList();
                                break;
                            case XmlPullParser.START_TAG:
                                if ("Message".equals(parser.getName())) {
                                    // Net takes nothing from the Message attributes. If Access is
                                    // absent, the Net is still added with Ip and Port unset.
                                    net = new Net();
                                } else if ("Access".equals(parser.getName()))
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                                        if ("Ip".equals(parser.getAttributeName(i))) {
                                            net.setIp(parser.getAttributeValue(i));
                                        } else if ("Port".equals(parser.getAttributeName(i))) {
                                            net.setPort(parser.getAttributeValue(i));
                                        }
                                    }
                                // This break ends the START_TAG case for both Message and Access,
                                // since the unbraced else-if covers only the attribute loop above
                                // it.
                                break;
                            case XmlPullParser.END_TAG:
                                // Each closed Message contributes exactly one Net.
                                if ("Message".equals(parser.getName())) {
                                    list_platform_net.add(net);
                                }
                                break;
                            default:
                                break;
                        }
                        eventType = parser.next();
                    }
                    return list_platform_net;

                case Urls.GetCitiesType:// 城市列表
                    // City list reply. Each City element yields one Cities entity with its Id and
                    // Name. The typed ArrayList here and the raw ones elsewhere behave the same at
                    // run time.
                    eventType = parser.getEventType();

                    Cities cities = null;
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_DOCUMENT:
                                list_cities = new ArrayList<>();
                                break;
                            case XmlPullParser.START_TAG:
                                // City is a single-tag entity like the station list, so attributes
                                // in any order fill it completely at the start tag.
                                if ("City".equals(parser.getName())) {
                                    cities = new Cities();
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                                        if ("Id".equals(parser.getAttributeName(i))) {
                                            cities.setCityId(parser.getAttributeValue(i));

                                        } else if ("Name".equals(parser.getAttributeName(i))) {
                                            cities.setCityName(parser.getAttributeValue(i));
                                        }
                                    }
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                if ("City".equals(parser.getName())) {
                                    // Cities are appended on the City close, including
                                    // self-closing City tags, in document order.
                                    list_cities.add(cities);
                                }
                                break;
                            default:
                                break;
                        }
                        eventType = parser.next();
                    }
                    return list_cities;
            }
        } catch (Exception e) {
            // Failures of every kind, from malformed XML to a child tag with no open parent, are
            // only printed here. Callers receive null and cannot tell such a failure from an
            // unknown callType.
            e.printStackTrace();
        }

        // Reached only after a caught exception or when callType matched no case, because each
        // branch returns from inside the switch.
        return null;
    }
}
