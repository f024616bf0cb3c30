/*
 * Data access for FechamentoBeneficioVT records keyed by Long, extending the generic DAO with a
 * single-result lookup by PeriodoFolhaPagamento.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.FechamentoBeneficioVT;
import com.fenrevio.basementor.model.vo.PeriodoFolhaPagamento;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoFechamentoBeneficioVT extends DAOGenericEntity<FechamentoBeneficioVT, Long> {

    public FechamentoBeneficioVT findByPeriodoFolhaPagamento(PeriodoFolhaPagamento periodoFolhaPagamento);

}
