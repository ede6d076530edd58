<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns the client's dialog events into the EDM's EventList.
     In:  <Events><Event Name="task-resolved"><Field Name="total" Value="2"/>
            <FieldGroup Name="tasks"><FieldGroup Name="task"><Field Name="id" Value="0"/><Field Name="title" Value="..."/>
            <Field Name="date" Value="yyyy-MM-dd"/></FieldGroup>...</FieldGroup></Event>...</Events>
     Out: <EventList><Events><TaskResolvedEvent NumMatches="2"><Tasks><Task Id="0" Title="..." Date="..."/>...</Tasks>
            </TaskResolvedEvent>...</Events></EventList>
     The events without fields (action-completed, action-cancelled, action-confirmed, action-failed) map by name. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" encoding="UTF-8"/>

  <xsl:template match="/">
    <EventList><Events><xsl:apply-templates select="Events/Event"/></Events></EventList>
  </xsl:template>

  <xsl:template match="Event[@Name='task-resolved']">
    <xsl:variable name="tasks" select="FieldGroup[@Name='tasks']/FieldGroup[@Name='task']"/>
    <TaskResolvedEvent>
      <xsl:attribute name="NumMatches">
        <xsl:choose>
          <xsl:when test="Field[@Name='total']"><xsl:value-of select="Field[@Name='total']/@Value"/></xsl:when>
          <xsl:otherwise><xsl:value-of select="count($tasks)"/></xsl:otherwise>
        </xsl:choose>
      </xsl:attribute>
      <Tasks>
        <xsl:for-each select="$tasks">
          <Task>
            <xsl:if test="Field[@Name='id']"><xsl:attribute name="Id"><xsl:value-of select="Field[@Name='id']/@Value"/></xsl:attribute></xsl:if>
            <xsl:if test="Field[@Name='title']"><xsl:attribute name="Title"><xsl:value-of select="Field[@Name='title']/@Value"/></xsl:attribute></xsl:if>
            <xsl:if test="Field[@Name='date']"><xsl:attribute name="Date"><xsl:value-of select="Field[@Name='date']/@Value"/></xsl:attribute></xsl:if>
          </Task>
        </xsl:for-each>
      </Tasks>
    </TaskResolvedEvent>
  </xsl:template>

  <xsl:template match="Event[@Name='action-completed']"><ActionCompletedEvent/></xsl:template>
  <xsl:template match="Event[@Name='action-cancelled']"><ActionCancelledEvent/></xsl:template>
  <xsl:template match="Event[@Name='action-confirmed']"><ActionConfirmedEvent/></xsl:template>
  <xsl:template match="Event[@Name='action-failed']">
    <ActionFailedEvent Reason="{Field[@Name='reason']/@Value}"/>
  </xsl:template>

  <xsl:template match="Event"/>
</xsl:stylesheet>
