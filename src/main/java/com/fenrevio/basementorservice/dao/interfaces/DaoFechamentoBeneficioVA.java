/*
 * Data access for FechamentoBeneficioVA records keyed by Long, extending the generic DAO with a
 * single-result lookup by PeriodoFolhaPagamento.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.FechamentoBeneficioVA;
import com.fenrevio.basementor.model.vo.PeriodoFolhaPagamento;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoFechamentoBeneficioVA extends DAOGenericEntity<FechamentoBeneficioVA, Long> {

    public FechamentoBeneficioVA findByPeriodoFolhaPagamento(PeriodoFolhaPagamento periodo);

}
