/*
 * Contract for the ApuracaoPisCofins DAO, adding one lookup by period and company group to the
 * generic entity operations.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ApuracaoPisCofins;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.Date;

public interface DaoApuracaoPisCofins extends DAOGenericEntity<ApuracaoPisCofins, Long> {

    ApuracaoPisCofins getApuracaoPisCofinsPorPeridoAndGrupoEmpresa(Date periodo, GrupoEmpresa grupo);

}
