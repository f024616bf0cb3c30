package com.fenrevio.basementorclientwebservices.reinf.modellote.v2_01_02.envioloteeventosassincrono.v1_00_00;


public class Reinf2 {
}
