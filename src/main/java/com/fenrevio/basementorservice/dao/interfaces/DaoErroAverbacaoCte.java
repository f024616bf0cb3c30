/*
 * Declares data access for ErroAverbacaoCte keyed by Long, with a lookup by Cte and a Short error
 * code, and a void delete that takes a Cte.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.ErroAverbacaoCte;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoErroAverbacaoCte extends DAOGenericEntity<ErroAverbacaoCte, Long> {

    ErroAverbacaoCte getErroAverbacaoPorCte(Cte cte, Short codigoErro);

    void deleteErros(Cte cte);
}
