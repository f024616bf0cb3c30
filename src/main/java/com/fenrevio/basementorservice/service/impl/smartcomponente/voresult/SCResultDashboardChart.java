package com.fenrevio.basementorservice.service.impl.smartcomponente.voresult;


public class SCResultDashboardChart {
}
