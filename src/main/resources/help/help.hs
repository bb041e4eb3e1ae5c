<?xml version='1.0' encoding='UTF-8' ?>
<helpset version="2.0">
  <title>Notification Configuration Client Help</title>
  <maps>
    <homeID>Configuration_Client</homeID>
    <mapref location="map.jhm"/>
  </maps>
</helpset>
