/*
 * Given a ClassificacaoClientes, an Empresa and a Date, returns an ItemParamCreditoLoja. That is a
 * different type from the ParamCreditoLoja entity the service is typed on.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemParamCreditoLoja;
import com.fenrevio.basementor.model.vo.ParamCreditoLoja;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public interface ServiceParamCreditoLoja extends ServiceGenericEntity<ParamCreditoLoja, Long> {

    ItemParamCreditoLoja get(ClassificacaoClientes pTipo, Empresa pEmpresa, Date pData);

}
