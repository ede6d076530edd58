<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns the client's dialog events (VLDialogEvent XML) into the EDM's EventList.
     In:  <Events><Event name="task-resolved"><FieldGroup name="total"><Field name="count">2</Field></FieldGroup>
            <FieldGroup name="tasks"><FieldGroup name="task"><Field name="id">0</Field><Field name="title">...</Field>
            <Field name="date">yyyy-MM-dd</Field></FieldGroup>...</FieldGroup></Event>...</Events>
     Out: <EventList><Events><TaskResolvedEvent NumMatches="2"><Tasks><Task Id="0" Title="..." Date="..."/>...</Tasks>
            </TaskResolvedEvent>...</Events></EventList>
     contact-resolved: total, <Field name="query">, <FieldGroup name="contacts"> of <FieldGroup name="contact"> (id, name,
     score), each with <FieldGroup name="addresses"> of <FieldGroup name="address"> (id, type, detail).
     appointment-resolved (appointments: id, title, date, time, duration, allday, location) and alarm-resolved
     (alarms: id, time, days, set, repeat) map as task-resolved does; choice-selected gives its choice's id.
     The events without fields (action-completed, action-cancelled, action-confirmed, action-failed) map by name.
     Without a total, NumMatches is the number of items. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" encoding="UTF-8"/>

  <xsl:template match="/">
    <EventList><Events><xsl:apply-templates select="Events/Event"/></Events></EventList>
  </xsl:template>

  <xsl:template name="num-matches">
    <xsl:param name="items"/>
    <xsl:attribute name="NumMatches">
      <xsl:choose>
        <xsl:when test="FieldGroup[@name='total']/Field[@name='count']">
          <xsl:value-of select="FieldGroup[@name='total']/Field[@name='count']"/>
        </xsl:when>
        <xsl:otherwise><xsl:value-of select="count($items)"/></xsl:otherwise>
      </xsl:choose>
    </xsl:attribute>
  </xsl:template>

  <!-- one attribute from the field of that name, when there is one -->
  <xsl:template name="field">
    <xsl:param name="field"/>
    <xsl:param name="attribute"/>
    <xsl:if test="Field[@name=$field]">
      <xsl:attribute name="{$attribute}"><xsl:value-of select="Field[@name=$field]"/></xsl:attribute>
    </xsl:if>
  </xsl:template>

  <xsl:template match="Event[@name='task-resolved']">
    <xsl:variable name="tasks" select="FieldGroup[@name='tasks']/FieldGroup[@name='task']"/>
    <TaskResolvedEvent>
      <xsl:call-template name="num-matches"><xsl:with-param name="items" select="$tasks"/></xsl:call-template>
      <Tasks>
        <xsl:for-each select="$tasks">
          <Task>
            <xsl:call-template name="field"><xsl:with-param name="field" select="'id'"/><xsl:with-param name="attribute" select="'Id'"/></xsl:call-template>
            <xsl:call-template name="field"><xsl:with-param name="field" select="'title'"/><xsl:with-param name="attribute" select="'Title'"/></xsl:call-template>
            <xsl:call-template name="field"><xsl:with-param name="field" select="'date'"/><xsl:with-param name="attribute" select="'Date'"/></xsl:call-template>
          </Task>
        </xsl:for-each>
      </Tasks>
    </TaskResolvedEvent>
  </xsl:template>

  <xsl:template match="Event[@name='contact-resolved']">
    <xsl:variable name="contacts" select="FieldGroup[@name='contacts']/FieldGroup[@name='contact']"/>
    <ContactResolvedEvent>
      <xsl:call-template name="num-matches"><xsl:with-param name="items" select="$contacts"/></xsl:call-template>
      <xsl:call-template name="field"><xsl:with-param name="field" select="'query'"/><xsl:with-param name="attribute" select="'Query'"/></xsl:call-template>
      <Matches>
        <xsl:for-each select="$contacts">
          <Contact>
            <xsl:call-template name="field"><xsl:with-param name="field" select="'id'"/><xsl:with-param name="attribute" select="'Id'"/></xsl:call-template>
            <xsl:call-template name="field"><xsl:with-param name="field" select="'name'"/><xsl:with-param name="attribute" select="'Name'"/></xsl:call-template>
            <xsl:call-template name="field"><xsl:with-param name="field" select="'score'"/><xsl:with-param name="attribute" select="'Score'"/></xsl:call-template>
            <Addresses>
              <xsl:for-each select="FieldGroup[@name='addresses']/FieldGroup[@name='address']">
                <Address>
                  <xsl:call-template name="field"><xsl:with-param name="field" select="'id'"/><xsl:with-param name="attribute" select="'Id'"/></xsl:call-template>
                  <xsl:call-template name="field"><xsl:with-param name="field" select="'type'"/><xsl:with-param name="attribute" select="'Type'"/></xsl:call-template>
                  <xsl:call-template name="field"><xsl:with-param name="field" select="'detail'"/><xsl:with-param name="attribute" select="'Detail'"/></xsl:call-template>
                </Address>
              </xsl:for-each>
            </Addresses>
          </Contact>
        </xsl:for-each>
      </Matches>
    </ContactResolvedEvent>
  </xsl:template>

  <xsl:template match="Event[@name='appointment-resolved']">
    <xsl:variable name="appointments" select="FieldGroup[@name='appointments']/FieldGroup[@name='appointment']"/>
    <AppointmentResolvedEvent>
      <xsl:call-template name="num-matches"><xsl:with-param name="items" select="$appointments"/></xsl:call-template>
      <Appointments>
        <xsl:for-each select="$appointments">
          <Appointment>
            <xsl:call-template name="field"><xsl:with-param name="field" select="'id'"/><xsl:with-param name="attribute" select="'Id'"/></xsl:call-template>
            <xsl:call-template name="field"><xsl:with-param name="field" select="'title'"/><xsl:with-param name="attribute" select="'Title'"/></xsl:call-template>
            <xsl:call-template name="field"><xsl:with-param name="field" select="'date'"/><xsl:with-param name="attribute" select="'Date'"/></xsl:call-template>
            <xsl:call-template name="field"><xsl:with-param name="field" select="'time'"/><xsl:with-param name="attribute" select="'Time'"/></xsl:call-template>
            <xsl:call-template name="field"><xsl:with-param name="field" select="'duration'"/><xsl:with-param name="attribute" select="'Duration'"/></xsl:call-template>
            <xsl:call-template name="field"><xsl:with-param name="field" select="'allday'"/><xsl:with-param name="attribute" select="'AllDay'"/></xsl:call-template>
            <xsl:call-template name="field"><xsl:with-param name="field" select="'location'"/><xsl:with-param name="attribute" select="'Location'"/></xsl:call-template>
          </Appointment>
        </xsl:for-each>
      </Appointments>
    </AppointmentResolvedEvent>
  </xsl:template>

  <xsl:template match="Event[@name='alarm-resolved']">
    <xsl:variable name="alarms" select="FieldGroup[@name='alarms']/FieldGroup[@name='alarm']"/>
    <AlarmResolvedEvent>
      <xsl:call-template name="num-matches"><xsl:with-param name="items" select="$alarms"/></xsl:call-template>
      <Alarms>
        <xsl:for-each select="$alarms">
          <Alarm>
            <xsl:call-template name="field"><xsl:with-param name="field" select="'id'"/><xsl:with-param name="attribute" select="'Id'"/></xsl:call-template>
            <xsl:call-template name="field"><xsl:with-param name="field" select="'time'"/><xsl:with-param name="attribute" select="'Time'"/></xsl:call-template>
            <xsl:call-template name="field"><xsl:with-param name="field" select="'days'"/><xsl:with-param name="attribute" select="'Days'"/></xsl:call-template>
            <xsl:call-template name="field"><xsl:with-param name="field" select="'set'"/><xsl:with-param name="attribute" select="'Set'"/></xsl:call-template>
            <xsl:call-template name="field"><xsl:with-param name="field" select="'repeat'"/><xsl:with-param name="attribute" select="'Repeat'"/></xsl:call-template>
          </Alarm>
        </xsl:for-each>
      </Alarms>
    </AlarmResolvedEvent>
  </xsl:template>

  <xsl:template match="Event[@name='choice-selected']">
    <ChoiceSelectedEvent ChoiceUid="{FieldGroup[@name='choice']/Field[@name='id']}"/>
  </xsl:template>

  <xsl:template match="Event[@name='action-completed']"><ActionCompletedEvent/></xsl:template>
  <xsl:template match="Event[@name='action-cancelled']"><ActionCancelledEvent/></xsl:template>
  <xsl:template match="Event[@name='action-confirmed']"><ActionConfirmedEvent/></xsl:template>
  <xsl:template match="Event[@name='action-failed']">
    <ActionFailedEvent>
      <xsl:call-template name="field"><xsl:with-param name="field" select="'reason'"/><xsl:with-param name="attribute" select="'Reason'"/></xsl:call-template>
    </ActionFailedEvent>
  </xsl:template>

  <xsl:template match="Event"/>
</xsl:stylesheet>
