/*
 * Renders a Business Intelligence report as a PDF for an order in the mobile system and emails it
 * as an attachment. The order's identifier, when an order is given, is passed with the Pedido
 * class to tie the report to that entity. Default report parameters are built from the company,
 * user, group and order. The generated file is attached through CompEmailNovo.newEmail, and the
 * message is sent before the method returns.
 */
package com.fenrevio.basementorservice.components.email.builders;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistema;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.mail.ExceptionEmail;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.components.businessintelligence.CompBIDefaultParams;
import com.fenrevio.basementorservice.components.email.CompEmailNovo;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.ServiceBuildBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementortools.tools.email.Email;
import com.fenrevio.basementortools.tools.email.ToolSendEmail;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompEmailPedido {

    @Autowired
    ServiceBuildBusinessIntelligenceImpl serviceBuild;
    @Autowired
    CompEmailNovo compEmail;

    public void enviarPedidoMobile(
            BusinessIntelligence bi,
            ServidorEmail serv,
            ModeloEmail mod,
            Empresa empresa,
            Usuario usuario,
            Grupo grupoUsuarios,
            Pedido pedido,
            String emails
    ) throws ExceptionBuildBI, ExceptionInvalidData, ExceptionEmail, ExceptionReflection {
        // A null pedido leaves idEntity null, and the report is still generated with it.
        Long idEntity = null;
        if (pedido != null) {
            idEntity = pedido.getIdentificador();
        }
        DataOutputBI dataOutputBi = serviceBuild.gerarConverterFormatoImpBI(
                bi, ConstEnumFormImprBI.PDF,
                EnumConstTipoSistema.MOBILE,
                CompBIDefaultParams.getDefParamsMap(empresa, usuario, grupoUsuarios, pedido),
                Pedido.class, idEntity);
        // The attachment list holds exactly the one generated file, and the emails string is
        // passed unchanged.
        Email email = compEmail.newEmail(mod, serv, pedido,
                ToolMethods.toList(new Object[]{dataOutputBi.getFile()}),
                emails);
        // Nothing here catches exceptions, so a failure in building or sending reaches the caller,
        // and no email is sent if report generation throws first.
        ToolSendEmail.sendEmailWithException(email);
    }

}
