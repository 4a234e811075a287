/*
 * Holds a fixed set of schema scripts, stored as XML strings and keyed by upper-cased resource
 * file names, under a single connector id, and hands them out through registry instances. The
 * static initializer builds the connector table once, when the class is loaded. Table schemas go
 * under names ending in .RSD and procedures under names ending in .RSB. Callers get an instance
 * from getAdobeAnalytics or forConnector, which point it at the connector's shared table, and then
 * read it through getResource, hasResource and getResourceNames. Lookups upper-case the requested
 * id first, so matching ignores case as long as every stored key stays upper case.
 */
package SolteVo;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * An instance holds nothing but a reference to one connector's resource table. No method writes to
 * that table or to the static map after class initialization, so both are effectively read-only
 * once the static block has finished. That is why the separate containsKey and get calls further
 * down cannot see a table change between them.
 */
public class AdobeAnalyticsSchemaRegistry {
  
  // Table that maps backend connector ids with their resources
  private static Hashtable<String, Hashtable<String, String>> connectors = new Hashtable<String, Hashtable<String, String>>();
  static {
    // Declared up front and reused for the whole block: one resources table for the single
    // connector, and one buffer (declared next) that is recycled for every table schema built
    // below.
    Hashtable<String, String> resources = null;
    // A single StringBuilder serves all eleven buffer-built schemas. Each one is appended, copied
    // out with toString, and then cleared before the next one starts.
    StringBuilder buffer = null;
    
    // Hashtable entry for 'AdobeAnalytics' connector id
    resources = new Hashtable<String, String>();
    // The table is registered before it is filled. This works because the map stores a reference
    // to the same Hashtable, so the later puts are visible through connectors, and class
    // initialization completes before any static method can read the map. The key becomes
    // "ADOBEANALYTICS", which matches hasConnector and forConnector because they upper-case their
    // argument too. A key stored here with lower-case letters could never be found.
    connectors.put(("AdobeAnalytics").toUpperCase(), resources);

    
    // Create a buffer for the resource
    buffer = new StringBuilder();
    
    // Resource for table: CalculatedMetrics
    buffer.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
    		"    <rsb:info title=\"CalculatedMetrics\" description=\"Query the available calculated metrics in AdobeAnalytics.\" other:expansion=\"reportSuiteName,ownerFullName,modified\" other:rsid_condition=\"optional\" other:repeatelementxpath=\"/json/content\" >" +
    		"        <attr name=\"Id\"                           \txs:type=\"string\"    key=\"true\"\t\t\t\t\t\t\t\tother:filterable=\"true\"\t\tother:isPathParameter=\"true\"\tdesc=\"Unique identifier of the calculated metric.\"/>" +
    		"        <attr name=\"Name\"                      \t\txs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The name of the calculated metric.\"/>" +
    		"        <attr name=\"ReportSuiteName\"                xs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The name of the report suite the calculated metric is in.\"/>" +
    		"        <attr name=\"Description\"                  \txs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"A description for the calculated metric.\"/>" +
    		"        <attr name=\"Created\"                    \txs:type=\"datetime\"             \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The datetime the calculated metric was created.\"/>" +
    		"        <attr name=\"Modified\"                    \txs:type=\"datetime\"             \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The datetime the calculated metric was modified.\"/>" +
    		"        <attr name=\"Type\"                     \t\txs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The type of the calculated metric. For example int, decimal, percentage etc.\"/>" +
    		"        <attr name=\"OwnerId\"                  \t\txs:type=\"string\"              \t\tother:internalname=\"owner/id\"\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"Unique identifier of the user that created the calculated metric.\"/>" +
    		"        <attr name=\"OwnerName\"                  \txs:type=\"string\"              \t\tother:internalname=\"owner/name\"\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"Name of the user that created the calculated metric.\"/>" +
    		"        <attr name=\"Category\"                     \txs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The category of the calculated metric.\"/>" +
    		"        <attr name=\"SiteTitle\"                      xs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The title of the site.\"/>" +
    		"        <attr name=\"Polarity\"                    \txs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"Takes two value: positive and negative. Determines if it's positive or not if the metric increases.\"/>" +
    		"        <attr name=\"Precision\"                    \txs:type=\"integer\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The precision of the calculated metric.\"/>" +
    		"        <attr name=\"Template\"                    \txs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"Additional attribute used to identify templates when IncludeType=templates.\"/>" +
    		"        <!-- Pseudo Columns -->" +
    		"        <input name=\"IncludeType\"                   xs:type=\"string\"              \t\tother:internalname=\"includeType\"\t\t\tother:filterable=\"true\"\t\t            desc=\"By default, responses without this parameter include only calculated metrics owned by the user. The following values are possible: 1) all: Returns all calculated metrics linked to this company. 2) shared: Returns calculated metrics shared with the user. 3) templates: Returns all calculated metric templates.\"/>" +
    		"        </rsb:info>\t\t"+
    		"        <rsb:script method=\"GET\">" +
    		"        <rsb:call op=\"adobeanalyticsadoProviderOperationCaller\" output=\"out\">" +
    		"            <rsb:push item=\"out\"/>" +
    		"        </rsb:call>" +
    		"    </rsb:script>" +
    		"    </rsb:script>");
     // The key is the upper-cased file name with its extension. Because getResource upper-cases
     // its argument, "CalculatedMetrics.rsd" finds this entry, but "CalculatedMetrics" without the
     // extension does not. The info block declares each column as an attr with an xs:type, marks
     // Id as the key, and places IncludeType after the Pseudo Columns marker as an input rather
     // than an attr. The GET body calls the provider operation into "out" and pushes each item.
     resources.put("CALCULATEDMETRICS.RSD",buffer.toString());
     // setLength(0) empties the buffer after toString has already copied its text into the stored
     // String. The next schema therefore starts from an empty buffer. Without this clear, every
     // later schema would carry all the earlier scripts in front of it.
     buffer.setLength(0);
    
     // Resource for table: CollectionSuites
     buffer.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
     		"    <rsb:info title=\"CollectionSuites\" description=\"Query the available collection suites in AdobeAnalytics.\" other:expansion=\"name,parentRsid,currency,timezoneZoneinfo\" other:rsid_condition=\"notneeded\" other:repeatelementxpath=\"/json/content\" >" +
     		"        <attr name=\"Rsid\"                           xs:type=\"string\"    key=\"true\"\tother:filterable=\"true\"\t\tother:isPathParameter=\"true\"\tdesc=\"Unique identifier of the collection suite.\"/>" +
     		"        <attr name=\"Name\"                      \t\txs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The name of the collection suite.\"/>" +
    		"        <attr name=\"ParentRsid\"                     xs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"Unique identifier of the parent of this collection suite.\"/>" +
    		"        <attr name=\"Currency\"                \t\txs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"Default currency used in this collection suite.\"/>" +
    		"        <attr name=\"Type\"                  \t\t\txs:type=\"string\"    other:internalname=\"collectionItemType\"          \t\t\t\t\t\tdesc=\"The type of the collection suite. For example, report suite.\"/>" +
    		"        <attr name=\"Timezone\"                    \txs:type=\"string\"    other:internalname=\"timezoneZoneinfo\"         \t\t\t\t\t\t\tdesc=\"The timezone of the collection suite.\"/>" +
     		"                <!-- Pseudo Columns -->" +
     		"        </rsb:info>\t"+
     		"        <rsb:script method=\"GET\">" +
     		"        <rsb:call op=\"adobeanalyticsadoProviderOperationCaller\" output=\"out\">" +
     		"            <rsb:push item=\"out\"/>" +
     		"        </rsb:call>" +
     		"    </rsb:script>" +
     		"    </rsb:script>");
     // Collection suites use rsid_condition "notneeded" where CalculatedMetrics uses "optional",
     // and their key column is Rsid. Type and Timezone each carry an other:internalname that
     // differs from the column name. Dimensions and Metrics point their RSID columns back at this
     // table through reference="CollectionSuites.Rsid", so renaming Rsid here means editing those
     // two references as well.
     resources.put("COLLECTIONSUITES.RSD",buffer.toString());
     // Cleared so the Dimensions script is built alone. The stored CollectionSuites string is
     // unaffected, because toString produced an independent String.
     buffer.setLength(0);
     
     // Resource for table: Dimensions
     buffer.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
     		"    <rsb:info title=\"Dimensions\" description=\"Query the available dimensions in AdobeAnalytics.\">" +
     		"        <attr name=\"Id\"                           \txs:type=\"string\"    key=\"true\"\t\t\t\t\t\t\t\tother:filterable=\"true\"\t\tother:isPathParameter=\"true\"\tdesc=\"Unique identifier of the dimension.\"/>" +
     		"        <attr name=\"RSID\"                           xs:type=\"string\"    \t\t\t\tother:mirror=\"true\"\t\tother:filterable=\"true\"\t\tother:canSlice=\"true\"\t\t\treference=\"CollectionSuites.Rsid\" desc=\"Unique identifier of the report suite the dimension is in.\"/>" +
    		"        <attr name=\"Title\"                        \txs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The title of the dimension.\"/>" +
    		"        <attr name=\"Name\"                      \t\txs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The name of the dimension.\"/>" +
    		"        <attr name=\"Type\"                     \t\txs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The type of the dimension. For example string, int, enum etc.\"/>" +
    		"        <attr name=\"Description\"                  \txs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"A description of the dimension.\"/>" +
    		"        <attr name=\"Category\"                     \txs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The category of the dimension.\"/>" +
    		"        <attr name=\"Pathable\"                     \txs:type=\"boolean\"             \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"Whether or not the dimension is pathable.\"/>" +
    		"        <attr name=\"Segmentable\"                    xs:type=\"boolean\"             \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"Whether or not the dimension is segmentable.\"/>" +
    		"        <attr name=\"ReportType\"                     xs:type=\"string\"             \t\tother:internalname=\"reportable\"\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The type of the reports in which this dimension is valid.\"/>" +
    		"        <attr name=\"Support\"                     \txs:type=\"string\"             \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The type of the reports in which this dimension is supported.\"/>" +
     		"                <!-- Pseudo Columns -->" +
     		"        </rsb:info>\t\t"+
     		"        <rsb:script method=\"GET\">" +
     		"        <rsb:push op=\"adobeanalyticsadoProviderOperationCaller\" />" +
     		"    </rsb:script>" +
     		"    </rsb:script>");
     // Unlike CalculatedMetrics, the Dimensions info element has no expansion, rsid_condition or
     // repeatelementxpath attributes. Its RSID column carries mirror, filterable and canSlice
     // flags plus the CollectionSuites reference. The GET body uses a single rsb:push with an op
     // attribute instead of an rsb:call that wraps a push.
     resources.put("DIMENSIONS.RSD",buffer.toString());
     // Cleared again so the Metrics schema starts empty. Each of the eleven buffer-built schemas
     // depends on the clear that follows the one before it.
     buffer.setLength(0);
     
     // Resource for table: Metrics
     buffer.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
     		"    <rsb:info title=\"Metrics\" description=\"Query the available metrics in AdobeAnalytics.\">" +
     		"        <attr name=\"Id\"                           \txs:type=\"string\"    key=\"true\"\t\t\t\t\t\t\t\tother:filterable=\"true\"\t\tother:isPathParameter=\"true\"\tdesc=\"Unique identifier of the metric.\"/>" +
     		"        <attr name=\"RSID\"                           xs:type=\"string\"    \t\t\t\tother:mirror=\"true\"\t\tother:filterable=\"true\"\t\tother:canSlice=\"true\"\t\t\t\t\treference=\"CollectionSuites.Rsid\" desc=\"Unique identifier of the report suite the metric is in.\"/>" +
    		"        <attr name=\"Title\"                        \txs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The title of the metric.\"/>" +
    		"        <attr name=\"Name\"                      \t\txs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The name of the metric.\"/>" +
    		"        <attr name=\"Type\"                     \t\txs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The type of the metric, for example int, percent, currency etc.\"/>" +
    		"        <attr name=\"Description\"                  \txs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"A description for the metric.\"/>" +
    		"        <attr name=\"Category\"                     \txs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The category of the metric.\"/>" +
    		"        <attr name=\"Calculated\"                     xs:type=\"boolean\"             \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"Whether or not this metric is calculated metric.\"/>" +
    		"        <attr name=\"Segmentable\"                    xs:type=\"boolean\"             \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"Whether or not this metric is segmentable.\"/>" +
    		"        <attr name=\"Polarity\"                    \txs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"Takes two value: positive and negative. Determines if it's positive or not if the metric increases.\"/>" +
    		"        <attr name=\"Precision\"                    \txs:type=\"integer\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The precision of the metric.\"/>" +
     		"                <!-- Pseudo Columns -->" +
     		"        </rsb:info>\t\t"+
     		"        <rsb:script method=\"GET\">" +
     		"        <rsb:call op=\"adobeanalyticsadoProviderOperationCaller\" output=\"out\">" +
     		"            <rsb:push item=\"out\"/>" +
     		"        </rsb:call>" +
     		"    </rsb:script>" +
     		"    </rsb:script>");
     // Metrics repeats the Id and RSID layout of Dimensions but uses the call-and-push form of the
     // GET body. It adds Calculated and Segmentable as booleans, a Polarity string and a Precision
     // column typed integer, matching the last two columns of CalculatedMetrics.
     resources.put("METRICS.RSD",buffer.toString());
     // Reset before Segments, which reuses the expansion and repeatelementxpath values of
     // CalculatedMetrics.
     buffer.setLength(0);
     
     // Resource for table: Segments
     buffer.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
     		"    <rsb:info title=\"Segments\" description=\"Query the available segments in AdobeAnalytics.\" other:expansion=\"reportSuiteName,ownerFullName,modified\" other:rsid_condition=\"notneeded\" other:repeatelementxpath=\"/json/content\">" +
     		"        <attr name=\"Id\"                           \txs:type=\"string\"    key=\"true\"\t\t\t\t\t\t\t\tother:filterable=\"true\"\t\tother:isPathParameter=\"true\"\tdesc=\"Unique identifier of the segment.\"/>" +
     		"        <attr name=\"Name\"                      \t\txs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The name of the segment.\"/>" +
    		"        <attr name=\"ReportSuiteName\"                xs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The name of the report suite the segment was created in.\"/>" +
    		"        <attr name=\"Description\"                  \txs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"A description for the segment.\"/>" +
    		"        <attr name=\"Created\"                    \txs:type=\"datetime\"             \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The datetime the segment was created.\"/>" +
    		"        <attr name=\"Modified\"                    \txs:type=\"datetime\"             \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The datetime the segment was last modified.\"/>" +
    		"        <attr name=\"OwnerId\"                  \t\txs:type=\"string\"              \t\tother:internalname=\"owner/id\"\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The unique identifier of the user that created the segment.\"/>" +
    		"        <attr name=\"OwnerName\"                  \txs:type=\"string\"              \t\tother:internalname=\"owner/name\"\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The name of the user that created the segment.\"/>" +
    		"        <attr name=\"Version\"                     \txs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The version of the segment.\"/>" +
    		"        <attr name=\"Type\"                        \txs:type=\"string\"              \t\tother:filtername=\"includeType\"  \tother:filterable=\"true\"\tother:mirror=\"true\" \tdesc=\"A comma-separated list of segment types. Allowed values are: shared,templates,curatedItem .\"/>" +
    		"        <attr name=\"SiteTitle\"                      xs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The title of the site.\"/>" +
     		"                <!-- Pseudo Columns -->" +
     		"        </rsb:info>\t"+
     		"        <rsb:script method=\"GET\">" +
     		"        <rsb:call op=\"adobeanalyticsadoProviderOperationCaller\" output=\"out\">" +
     		"            <rsb:push item=\"out\"/>" +
     		"        </rsb:call>" +
     		"    </rsb:script>" +
     		"    </rsb:script>");
     // In Segments, the Type column carries other:filtername="includeType" together with
     // filterable and mirror. CalculatedMetrics instead gives the internal name includeType to a
     // separate IncludeType input, not to a column. Segments also uses rsid_condition "notneeded"
     // and has no RSID column.
     resources.put("SEGMENTS.RSD",buffer.toString());
     // Reset before the first system table. The system scripts below are shorter, but they still
     // rely on an empty buffer.
     buffer.setLength(0);
     
     // Resource for table: Sys_Connect
     buffer.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
     		"  <rsb:info title=\"Sys_Connect\" description=\"This is a system table that allows you to test a connection.\">" +
     		"  </rsb:info>" +
     		"  <rsb:set attr=\"operationName\" value=\"testconnection\"/>" +
     		"  <rsb:push op=\"adobeanalyticsadoProviderOperationCaller\" /></rsb:script>");
     // Sys_Connect has an empty info block and no GET script. The only thing that selects the
     // behaviour is the operationName attribute, set to "testconnection" just before the provider
     // operation is pushed.
     resources.put("SYS_CONNECT.RSD",buffer.toString());
     // Reset before Sys_Data.
     buffer.setLength(0);
     
     // Resource for table: Sys_Data
     buffer.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
     		"\t<rsb:info title=\"Sys_Data\" description=\"\">" +
     		"\t\t<input name=\"*\" \t\tdesc=\"Input varies depending on the table.\" />" +
     		"\t\t<input name=\"Table\" \tdesc=\"The name of the table.\" required=\"true\" />" +
     		"\t</rsb:info>" +
     		"\t<rsb:push op=\"adobeanalyticsadoProviderOperationCaller\" /></rsb:script>");
     // Sys_Data declares a required Table input and a wildcard "*" input for values that vary by
     // table. It pushes the provider operation without setting operationName, and its info element
     // has an empty description.
     resources.put("SYS_DATA.RSD",buffer.toString());
     // Reset before Sys_Indexes.
     buffer.setLength(0);
     
     // Resource for table: Sys_Indexes
     buffer.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
     		"  <rsb:info title=\"Sys_Indexes\" description=\"This is a system table that lists the indexes of the table.\">" +
     		"    <attr name=\"IndexName\"                    desc=\"The name of the index.\" />" +
     		"    <attr name=\"ColumnName\"                   desc=\"The name of the column.\" />" +
     		"    <attr name=\"CatalogName\"                  desc=\"The name of the catalog.\" />" +
     		"    <attr name=\"SchemaName\"                   desc=\"The name of the schema.\" />" +
     		"    <attr name=\"TableName\"                    desc=\"The name of the table.\" />" +
     		"    <attr name=\"IsUnique\"   xs:type=\"boolean\" desc=\"Indicates whether the index value is unique.\"/>" +
     		"    <attr name=\"IsPrimary\"  xs:type=\"boolean\" desc=\"Indicates whether the column is primary key.\"  />" +
     		"    <attr name=\"Type\"                         desc=\"The type of the column.\" />" +
     		"    <attr name=\"SortOrder\"                    desc=\"The order used in the collation of the index.\" />" +
     		"        <input name=\"TableName\" desc=\"The name of the table to list indexes for.\" />" +
     		"  </rsb:info>" +
     		"  <rsb:push op=\"coreListIndexes\" /></rsb:script>");
     // Among the buffer-built schemas, Sys_Indexes is the only one that pushes coreListIndexes
     // instead of the provider operation caller. Its TableName input, which selects the table
     // whose indexes are listed, is declared separately from the TableName output column. Only
     // IsUnique and IsPrimary declare an xs:type.
     resources.put("SYS_INDEXES.RSD",buffer.toString());
     // Reset before Sys_TableColumns.
     buffer.setLength(0);
     
     // Resource for table: Sys_TableColumns
     buffer.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
     		"    <rsb:info title=\"Sys_TableColumns\"  desc=\"This is a system table that lists the metadata of the table columns.\">" +
     		"    <attr name=\"ColumnName\"           desc=\"The name of the column.\" />" +
     		"    <attr name=\"IsKey\"                desc=\"Whether or not the column is a key.\"                                xs:type=\"boolean\" />" +
     		"    <attr name=\"SystemDataType\"       desc=\"The data type of the column.\" />" +
     		"    <attr name=\"IsReadOnly\"           desc=\"Whether or not the column is read-only.\"                            xs:type=\"boolean\" />" +
     		"    <attr name=\"IsNullable\"           desc=\"Whether or not the column is nullable.\"                             xs:type=\"boolean\" />" +
     		"    <attr name=\"IsDBGenerated\"        desc=\"Whether or not the column will have a default value in Salesforce.\" xs:type=\"string\" />" +
     		"    <attr name=\"Description\"          desc=\"The description of the column.\" />" +
     		"    <input name=\"TableName\"           desc=\"The name of the table to describe.\" />" +
     		"  </rsb:info>" +
     		"    <rsb:set attr=\"operationName\" value=\"listtablecolumns\"/>" +
     		"  <rsb:push op=\"adobeanalyticsadoProviderOperationCaller\" />" +
     		"  </rsb:script>");
     // Sys_TableColumns sets operationName to "listtablecolumns" before the push, and its
     // TableName input names the table to describe. Only IsKey, IsReadOnly and IsNullable
     // (boolean) and IsDBGenerated (string) declare an xs:type. The info element uses a desc
     // attribute where the data tables use description.
     resources.put("SYS_TABLECOLUMNS.RSD",buffer.toString());
     // Reset before Sys_Tables.
     buffer.setLength(0);
     
     // Resource for table: Sys_Tables
     buffer.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
     		"  <rsb:info title=\"Sys_Tables\"    desc=\"This is a system table that provides a list of tables.\">" +
     		"    <attr name=\"Id\"               desc=\"The id of the column.\" />" +
     		"    <attr name=\"SchemaName\"       desc=\"The name of the Schema.\" />" +
     		"    <attr name=\"CatalogName\"      desc=\"The name of the Catalog.\" />" +
     		"    <attr name=\"Type\"             desc=\"Type of columns.\"  />" +
     		"    <attr name=\"TableName\"        desc=\"The name of the table.\" />" +
     		"    <attr name=\"TableType#\"        desc=\"The type of the table.\" />" +
     		"  </rsb:info>" +
     		"  <rsb:set attr=\"operationName\" value=\"listtables\"/>" +
     		"  <rsb:push op=\"adobeanalyticsadoProviderOperationCaller\" /></rsb:script>");
     // Sys_Tables sets operationName to "listtables" before pushing the provider operation. None
     // of its six columns declares an xs:type.
     resources.put("SYS_TABLES.RSD",buffer.toString());
     // Reset before Users, the last schema built through the buffer.
     buffer.setLength(0);
     
     // Resource for table: Users
     buffer.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
     		"    <rsb:info title=\"Users\" description=\"Query the available users in AdobeAnalytics.\" other:repeatelementxpath=\"/json/content\" other:rsid_condition=\"notneeded\">" +
     		"        <attr name=\"LoginId\"                    \txs:type=\"string\"    key=\"true\"          \t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"Unique identifier of the user.\"/>" +
     		"        <attr name=\"ImsUserId\"                      xs:type=\"string\"                                                                            desc=\"The IMS User Id. This is used only for internal users such as authors, reviewers, administrators, developers, etc.\"/>" +
    		"        <attr name=\"CompanyId\"                      xs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"Unique identifier of the company.\"/>" +
    		"        <attr name=\"CreateDate\"                     xs:type=\"timestamp\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The date when user was created.\"/>" +
    		"        <attr name=\"Disabled\"                     \txs:type=\"boolean\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"Whether or not this user's account is disabled.\"/>" +
    		"        <attr name=\"Email\"                  \t\txs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The email of the user.\"/>" +
    		"        <attr name=\"FirstName\"                     \txs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The first name of the user.\"/>" +
    		"        <attr name=\"LastName\"                     \txs:type=\"string\"             \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The last name of the user.\"/>" +
    		"        <attr name=\"FullName\"                    \txs:type=\"string\"             \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The full name of the user.\"/>" +
    		"        <attr name=\"LastAccess\"                    \txs:type=\"timestamp\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"When the user accessed his account for the last time.\"/>" +
    		"        <attr name=\"LastLogin\"                    \txs:type=\"timestamp\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"When the user logged in for the last time.\"/>" +
    		"        <attr name=\"Login\"                    \t\txs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"Login name.\"/>" +
    		"        <attr name=\"PhoneNumber\"                    xs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The phone number of the user.\"/>" +
    		"        <attr name=\"Title\"                    \t\txs:type=\"string\"              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The user's title.\"/>" +
     		"                <!-- Pseudo Columns -->" +
     		"        </rsb:info>" +
     		"    <rsb:script method=\"GET\">" +
     		"        <rsb:push op=\"adobeanalyticsadoProviderOperationCaller\" />" +
     		"    </rsb:script>" +
     		"    </rsb:script>");
     // Users takes LoginId as its key and types its date columns as "timestamp", where
     // CalculatedMetrics and Segments use "datetime". Like Dimensions, its GET body pushes the
     // operation directly rather than through rsb:call. The info element carries
     // repeatelementxpath and rsid_condition "notneeded" but no expansion.
     resources.put("USERS.RSD",buffer.toString());
     // The procedure entries that follow are put as literal strings directly, without going
     // through the buffer.
     buffer.setLength(0);
     
    // Resources for procedures 
    resources.put("CREATEREPORT.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    		"  <rsb:info title=\"CreateReport\"\tdesc=\"Creates a custom report by providing dimensions and metrics.\">" +
    		"    <input name=\"TableName\"     \tdesc=\"The name for the new table.\" required='true' />" +
    		"    <input name=\"Description\"   \tdesc=\"An optional description for the table.\" />" +
    		"    <input name=\"WriteToFile\"   \tdesc=\"Wheather to write the contents of this stored procedure to a file or not (Default = true) needs to be set to false to output FileStream of FileData\" />" +
    		"    <input name=\"DimensionIds\"    \tdesc=\"A comma-separated list of dimensions' ids.\" required='true' />" +
    		"    <input name=\"MetricIds\"       \tdesc=\"A comma-separated list of metrics' ids.\" required='true' />" +
    		"\t<input name=\"FileStream\"   \t\tdesc=\"An instance of an output stream where file data is written to. Only used if OutputFolder is not set.\"           streamoutput=\"true\"                     />" +
    		"    <output name=\"FileData\"     desc=\"If the OutputFolder input is empty.\"                                                                                                                           />" +
    		"    <output name=\"Success\"      desc='Whether or not the schema was created successfully.'/>" +
    		"    <output name='SchemaFile'   desc='The generated schema file.'/>" +
    		"  </rsb:info>" +
    		"  <rsb:set attr=\"operationName\"           value=\"CreateReport\" />" +
    		"  <rsb:call op=\"adobeanalyticsadoProviderOperationCaller\" out=\"toout\">" +
    		"\t<rsb:push item=\"toout\" />" +
    		"  </rsb:call></rsb:script>");
        // Like CREATEREPORT.RSB above it, each procedure key ends in .RSB, so callers must ask for
        // that extension to find it. This script limits AuthMode to the values APP and WEB, with
        // APP as the default, and gives Scopes a default list. It sets operationName to
        // "GetOAuthAccessToken" before pushing the provider operation.
        resources.put("GETOAUTHACCESSTOKEN.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    		"  <rsb:info title=\"GetOAuthAccessToken\" description=\"Gets an authentication token from AdobeAnalytics.\">" +
    		"    <input   name=\"AuthMode\"           description=\"The type of authentication mode to use. Select App for getting authentication tokens via a desktop app. Select Web for getting authentication tokens via a Web app.\"       values=\"APP,WEB\"       default=\"APP\"/>" +
    		"    <input   name=\"Scopes\"             description=\"A comma-separated list of permissions to request from the user. Please check the AdobeAnalytics API for a list of available permissions.\"    default=\"openid,AdobeID,read_organizations,additional_info.job_function,additional_info.projectedProductContext\"/>" +
    		"    <input   name=\"CallbackUrl\"        description=\"The URL the user will be redirected to after authorizing your application. This value must match the Redirect URL you have specified in the AdobeAnalytics app settings. Only needed when the Authmode parameter is Web.\"/>" +
    		"    <input   name=\"Verifier\"           description=\"The verifier returned from AdobeAnalytics after the user has authorized your app to have access to their data. This value will be returned as a parameter to the callback URL.\"/>" +
    		"    <input   name=\"State\"              description=\"Indicates any state which may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to the AdobeAnalytics authorization server and back. Uses include redirecting the user to the correct resource in your site, nonces, and cross-site-request-forgery mitigations.\" />" +
    		"    <output name=\"OAuthAccessToken\"  \t description=\"The access token used for communication with AdobeAnalytics.\"/>" +
    		"    <output  name=\"OAuthRefreshToken\"  desc=\"The OAuth refresh token. This is the same as the access token in the case of AdobeAnalytics.\" />" +
    		"    <output name=\"ExpiresIn\"         \t description='The remaining lifetime on the access token. A -1 denotes that it will not expire.'/>" +
    		"  </rsb:info>" +
    		"  <rsb:set attr=\"operationName\"           value=\"GetOAuthAccessToken\" />" +
    		"  <rsb:push op=\"adobeanalyticsadoProviderOperationCaller\" /></rsb:script>");
    // The authorization URL procedure shares the CallbackUrl, Scopes and State inputs with
    // GetOAuthAccessToken, and both carry the same Scopes default string. Keeping the two defaults
    // equal therefore requires editing both entries. Its single output is URL, and operationName
    // is set to "GetOAuthAuthorizationURL".
    resources.put("GETOAUTHAUTHORIZATIONURL.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    		"  <rsb:info title=\"GetOAuthAuthorizationURL\" description=\"Gets the authorization URL that must be opened separately by the user to grant access to your application. Only needed when developing Web apps. You will request the OAuthAccessToken from this URL.\">" +
    		"    <input name=\"CallbackUrl\" \t description=\"The URL the user will be redirected to after authorizing your application. This value must match the Redirect URL in the AdobeAnalytics app settings.\"/>" +
    		"    <input name=\"Scopes\" \t\t description=\"A comma-separated list of scopes to request from the user. Please check the AdobeAnalytics API documentation for a list of available permissions.\" default=\"openid,AdobeID,read_organizations,additional_info.job_function,additional_info.projectedProductContext\" />" +
    		"    <input name=\"State\"          description=\"Indicates any state which may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to the AdobeAnalytics authorization server and back. Uses include redirecting the user to the correct resource in your site, nonces, and cross-site-request-forgery mitigations.\" />" +
    		"    <output name=\"URL\" desc=\"The authorization URL, entered into a Web browser to obtain the verifier token and authorize your app.\"/>" +
    		"  </rsb:info>" +
    		"  <rsb:set attr=\"operationName\"           value=\"GetOAuthAuthorizationURL\" />" +
    		"  <rsb:push op=\"adobeanalyticsadoProviderOperationCaller\" /></rsb:script>");
    // The refresh procedure's OAuthRefreshToken input defaults to "test". The operationName set
    // and the push sit on one line; the operation name is "RefreshOAuthAccessToken", and outputs
    // are limited to OAuthAccessToken and ExpiresIn.
    resources.put("REFRESHOAUTHACCESSTOKEN.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    		"  <rsb:info title=\"RefreshOAuthAccessToken\" description=\"Adobe Analytics does not support refreshing token. So, this stored procedure will call the GetOAuthAccessToken procedure internally, to initiate OAuth flow from the start.\">" +
    		"    <input  name=\"OAuthRefreshToken\"    desc=\"Set this to some test value. It won't make a difference since this procedure will start the OAuth flow from start.\"  default=\"test\" />" +
    		"    <output name=\"OAuthAccessToken\"     desc='The authentication token returned from AdobeAnalytics. This can be used in subsequent calls to other operations for this particular service.'/>" +
    		"    <output name=\"ExpiresIn\"            desc='The remaining lifetime on the access token.'/>" +
    		"  </rsb:info>" +
    		"  <rsb:set attr=\"operationName\"    value=\"RefreshOAuthAccessToken\" /> <rsb:push op=\"adobeanalyticsadoProviderOperationCaller\" /></rsb:script>");
    // The license activation entry is flagged other:ishidden="true" and requires both ProductKey
    // and FileLocation. It pushes coreInstallLicense rather than the provider operation caller and
    // sets no operationName.
    resources.put("SYS_ACTIVATELICENSE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    		"  <rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\">" +
    		"    <input name=\"ProductKey\"   required =\"true\"     desc=\"The product key to be activated.\"/>" +
    		"    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>" +
    		"  </rsb:info>" +
    		"  <rsb:push op=\"coreInstallLicense\"/></rsb:script>");
    // The metadata cache procedure is hidden as well. Its values list limits CacheType to six
    // choices, from All through ProcedureParameters, and an optional Name narrows the clear to one
    // table or procedure. It pushes coreClearMetadataCache.
    resources.put("SYS_CLEARMETADATACACHE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    		"  <rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\">" +
    		"    <input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" />" +
    		"    <input name=\"Name\" desc=\"The table or procedure name.\"/>" +
    		"  </rsb:info>" +
    		"  <rsb:push op=\"coreClearMetadataCache\"/></rsb:script>");
    // The trial license procedure pushes the same coreInstallLicense operation as
    // SYS_ACTIVATELICENSE. Its three required inputs are different, however: Name, Email and
    // FileLocation instead of ProductKey and FileLocation.
    resources.put("SYS_INSTALLTRIALLICENSE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    		"  <rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\">" +
    		"    <input name=\"Name\"         required =\"true\"     desc=\"The user name.\"/>" +
    		"    <input name=\"Email\"        required =\"true\"     desc=\"The user email address.\"/>" +
    		"    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>" +
    		"  </rsb:info>" +
    		"  <rsb:push op=\"coreInstallLicense\"/></rsb:script>");
    // Although it is placed among the procedures, this entry is stored under an .RSD name. It has
    // an info block but no script body, is flagged other:isinternal, and declares one
    // NextPageToken column with columnsize 255 and other:extension "api_call". After this put the
    // connector table holds 19 entries, 12 ending in .RSD and 7 in .RSB, which is what
    // getResourceNames returns for this connector.
    resources.put("SYS_EXTENSIONCOLUMNS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    		"  <rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\">" +
    		"    <attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" />" +
    		"  </rsb:info></rsb:script>");
  }
  
  // Table used to store the resources for this registry
  private Hashtable<String, String> resources = new Hashtable<String, String>();
  
  // Instances are only created through the static factory methods
  private AdobeAnalyticsSchemaRegistry() { }
  
  /**
   * The getResource method retrieves the resource contents from the registry
   * 
   * @param resource The id to use to retrieve the resource
   * @return The resource that matches the specified id or null if it does not exist
   */
  public String getResource(String resource) {
      
    // Declare the contents to return
    String contents = null;
      
    // Validate the resource id parameter
    if(resource == null || resource.length() <= 0)
      return contents;

    // Retrieve the resource from the registry
    resource = resource.toUpperCase();
    // The null and empty check above returns null before toUpperCase, which would otherwise throw
    // on a null id. Upper-casing turns "users.rsd" into "USERS.RSD", which then matches. When the
    // key is absent, contents keeps its initial null, so callers can tell a missing resource from
    // an empty one.
    if(this.resources.containsKey(resource))
      contents = this.resources.get(resource);
    
    // Return the selected resource
    return contents;
  }
  
  /**
   * The hasResource method determines whether the resource exists in the registry
   * 
   * @param resource The id to look for
   * @return Whether or not the resource exists
   */
  public boolean hasResource(String resource) {
    // Relies on getResource, so a null or empty id gives false and matching ignores case. For
    // example, "sys_tables.rsd" is true, but "sys_tables.rsb" is false because that schema is
    // stored with the .RSD extension.
    return (this.getResource(resource) != null);
  }
  
  /**
   * The getResourceNames method retrieves a list of resources in the registry
   * 
   * @return The resource names in the registry
   */
  public String[] getResourceNames() {

    // Retrieve the resource ids from the registry
    Enumeration<String> enumer = this.resources.keys();
    
    // Move the values from the enumerator to the array
    String[] names = new String[this.resources.size()]; int i = 0;
    // The array is sized from size() before enumerating. Because no method changes the table after
    // class initialization, the count and the number of keys enumerated agree. Names come back
    // upper-cased with their extensions, in the Hashtable's enumeration order, which is neither
    // sorted nor insertion order. A registry created for an unknown connector yields a zero-length
    // array.
    while(enumer.hasMoreElements())
      names[i++] = enumer.nextElement();
    
    // Return the resource names
    return names;
  }
  
  /**
   * The getAdobeAnalytics method instantiates the resources for AdobeAnalytics from the registry
   * 
   * @return The resources retrieved from the registry for the service
   * @throws RegistryException Declared for callers of the registry factory methods
   */
  public static AdobeAnalyticsSchemaRegistry getAdobeAnalytics() throws RegistryException {
    // Passes the mixed-case id, which forConnector upper-cases to "ADOBEANALYTICS", the key stored
    // by the static block. This factory therefore always returns a registry backed by the 19
    // resources. Nothing in the body throws RegistryException.
    return forConnector("AdobeAnalytics");
  }
  
  /**
   * The hasConnector method determines whether schemas exist for the specified backend connector id
   * 
   * @param connector The id of the backend connector to check for
   * @return Whether or not the connector id exists
   */
  public static boolean hasConnector(String connector) {
    // A null connector throws NullPointerException here from toUpperCase, unlike getResource,
    // which returns null for a null id.
    connector = connector.toUpperCase();
    // After upper-casing, "adobeanalytics" and "AdobeAnalytics" both match the single stored key,
    // while any other id returns false.
    return (connectors.containsKey(connector));
  }
  
  /**
   * The forConnector method instantiates the resources for the specified backend connector id
   * 
   * @param connector The id of the backend connector
   * @return The resources retrieved from the registry for the connector
   * @throws RegistryException Declared for callers of the registry factory methods
   */
  public static AdobeAnalyticsSchemaRegistry forConnector(String connector) throws RegistryException {
    // Upper-casing here must match how keys are stored; a null id throws NullPointerException. For
    // a known id, the instance field is set to the very Hashtable held in the static map, not a
    // copy, so all registries for one connector share it. For an unknown id, no exception is
    // raised: the instance keeps the empty table from its field initializer, so getResource
    // returns null and getResourceNames returns an empty array.
    connector = connector.toUpperCase();
     
    // Create a new registry to hold the resources
    AdobeAnalyticsSchemaRegistry registry = new AdobeAnalyticsSchemaRegistry();

    // Instantiate the registry selected
    if(connectors.containsKey(connector))
      registry.resources = connectors.get(connector);
    
    // Return the new registry
    return registry;
  }
  
}
