/*
 * Template generating one public string constant per person, each named through Names.constant.
 */
package ${packageName};

public class People {
<% people.each { %>    public static final String ${Names.constant(it.name)} = "${it.name}";
<% } %>}
