/*
 * Contract for the ParamCreditoLoja DAO. Its one extra method returns an ItemParamCreditoLoja
 * rather than the parameter entity itself, selected by client classification, company and a date.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemParamCreditoLoja;
import com.fenrevio.basementor.model.vo.ParamCreditoLoja;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.Date;

public interface DaoParamCreditoLoja extends DAOGenericEntity<ParamCreditoLoja, Long> {

    ItemParamCreditoLoja get(ClassificacaoClientes classificacaoCliente, Empresa empresa, Date data);
}
