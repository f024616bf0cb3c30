package com.fenrevio.touchvomodel.vo.checkinoutvisita.web;


public class DTOCheckInOutVisita {
}
