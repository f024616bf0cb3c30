package com.fenrevio.touchvomodel.vo.fichatecnicaliblotesfab.web;


public class DTOFichaTecnicaLibLotesFab {
}
