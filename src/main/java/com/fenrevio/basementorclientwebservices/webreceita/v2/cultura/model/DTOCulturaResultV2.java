package com.fenrevio.basementorclientwebservices.webreceita.v2.cultura.model;


public class DTOCulturaResultV2 {
}
