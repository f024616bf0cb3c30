/*
 * Queries the situation of a NotaFiscalPropria by getting a query builder from
 * ConsultaBuilderServiceFac and handing the whole query to it. The builder's ConsultaNFeRet is
 * returned unchanged.
 */
package com.fenrevio.basementorservice.components.nfe.consulta;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeVersao;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesRelacionamento;
import com.fenrevio.basementor.model.vo.TipoEmissaoNFe;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.ConsultaNFeRet;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.nfe.consulta.interfaces.InterfaceConsultaNfeBuilder;

import org.springframework.stereotype.Component;

@Component
public class CompConsultaNFeSefaz {

    private static final TLogger logger = TLogger.get(CompConsultaNFeSefaz.class);

    public ConsultaNFeRet consultaSituacaoNFe(TipoEmissaoNFe tmAmb, int codUf, String versao, NotaFiscalPropria nfe,
            Usuario usuario, OpcoesFaturamento opcoesFaturamento, OpcoesRelacionamento opcoesRelacionamento)
            throws Exception {
        // The factory is always asked for the 4.00 version code, not for the versao argument, so
        // its null branch is never reached from here. versao is only forwarded to consultaNFe, and
        // codUf is not passed on.
        InterfaceConsultaNfeBuilder consultaImpl = (new ConsultaBuilderServiceFac())
                .getBuilderConsulta(EnumConstNFeVersao.VERSAO_4_00.getCodigoStr());
        return consultaImpl
                .consultaNFe(tmAmb, versao, nfe, usuario, opcoesFaturamento, opcoesRelacionamento);
    }
}
