/*
 * Contract for the ApuracaoSimplesNacionalMes DAO, adding one delete that takes a whole list of
 * month records.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ApuracaoSimplesNacionalMes;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoApuracaoSimplesNacionalMes extends DAOGenericEntity<ApuracaoSimplesNacionalMes, Long> {

    void deletarMesNaoVinculadoApuracao(List<ApuracaoSimplesNacionalMes> listaMes);

}
