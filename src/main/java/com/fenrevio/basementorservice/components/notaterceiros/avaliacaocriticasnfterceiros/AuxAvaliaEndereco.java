/*
 * Checks the supplier address registered on a third-party invoice's billing unit against the
 * issuer address in a CT-e or NF-e document, and collects one mural message for each field that
 * does not match. Each public entry point clears the inherited message list, returns it empty when
 * the document has no issuer address, loads the service configuration into the helper, and then
 * runs the field checks in a fixed order. Each private check reads its own enable flag and
 * compares one field. On a mismatch it builds a key, a configured message and a title, and passes
 * the new message to addMsg.
 */
package com.fenrevio.basementorservice.components.notaterceiros.avaliacaocriticasnfterceiros;

import com.fenrevio.basementor.constants.enums.configservicos.impl.ConstantsAvaliacaoCriticaNFTerc;
import com.fenrevio.basementor.constants.enums.mensagemmuralusuario.EnumConstMensagemChaveMural;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.MensagemMural;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.Pais;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorclientwebservices.cte.model.env.CTNota;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.components.obsdinamica.CompOBSDinamica;
import com.fenrevio.basementorservice.helpers.impl.configservicos.HelperConfigServicos;
import com.fenrevio.basementorservice.helpers.impl.mensagemmural.HelperMensagemMural;
import com.fenrevio.basementorservice.service.impl.mensagemmural.ServiceMensagemMuralImpl;
import com.fenrevio.basementorservice.service.impl.objectobsdinamica.ServiceObjectObsDinamicaImpl;
import com.fenrevio.basementorservice.service.impl.prioridademarketing.ServicePrioridadeMarketingImpl;
import com.fenrevio.basementorservice.service.impl.usuario.ServiceUsuarioImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.List;

/**
 * Package-private, so only code in this package can create it. The message list and the
 * configuration helper that every check reads are inherited from the base class, not declared
 * here.
 */
class AuxAvaliaEndereco extends AuxBaseAvalia {

    /**
     * Builds the mural message object for each mismatch. It is the only dependency this class
     * keeps for itself; all the others go to the base constructor.
     */
    final HelperMensagemMural helperMsgUsuarios;

    public AuxAvaliaEndereco(
            HelperConfigServicos helperConfigServicos,
            HelperMensagemMural helperTarefasUsuarios,
            ServicePrioridadeMarketingImpl servicePrioridadeMarketing,
            ServiceUsuarioImpl serviceUsuario, ServiceObjectObsDinamicaImpl serviceObjectObsDinamicaImpl,
            CompOBSDinamica compObsDinamica,
            ServiceMensagemMuralImpl serviceMensagemMuralImpl) {
        // Every dependency except the message helper is passed up. The helper, received as
        // helperTarefasUsuarios, is stored below as helperMsgUsuarios.
        super(servicePrioridadeMarketing, serviceUsuario, helperConfigServicos, serviceMensagemMuralImpl, serviceObjectObsDinamicaImpl, compObsDinamica);
        this.helperMsgUsuarios = helperTarefasUsuarios;
    }

    /**
     * CT-e variant: no country check runs, and the UF is compared by its letter abbreviation
     * through avaliarUFSigla rather than by an IBGE code. It returns the inherited list itself, so
     * a later call on the same instance clears what an earlier caller received.
     */
    public List<MensagemMural> avaliarDadosEndereco(NotaFiscalTerceiros nf, CTNota ctNota, ConfigServicos configServicos) throws ExceptionInvalidData {
        // Clearing first keeps findings from an earlier evaluation on this instance out of the
        // result; it also empties any list a previous caller still holds.
        mensagensMural.clear();
        // A CT-e with no issuer or no issuer address yields an empty list. The configuration is
        // not loaded in that case, so no check runs.
        if ((ctNota.getEmitente() == null) || (ctNota.getEmitente().getEndereco() == null)) {
            return mensagensMural;
        }
        // Must run before the checks, because each one reads its enable flag, message template and
        // title through the helper that this call fills.
        helperConfigServicos.build(configServicos);

        // The chain from invoice to supplier address has no null checks. The billing unit, its
        // person and the address, and below them the city and its UF, must all be present, or a
        // NullPointerException is thrown.
        Endereco end = nf.getUnidadeFatFornecedor().getPessoa().getEndereco();
        // The call order sets the order of messages in the returned list: UF, city, street,
        // district, number, complement, CEP.
        avaliarUFSigla(nf, end.getCidade().getUf(), ctNota.getEmitente().getEndereco().getSiglaUF());
        avaliarCidade(nf, end.getCidade(), ctNota.getEmitente().getEndereco().getCodigoMunicipio());
        avaliarLogradouro(nf, end, ctNota.getEmitente().getEndereco().getLogradouro());
        avaliarBairro(nf, end, ctNota.getEmitente().getEndereco().getBairro());
        avaliarNumero(nf, end, ctNota.getEmitente().getEndereco().getNumero());
        avaliarComplemento(nf, end, ctNota.getEmitente().getEndereco().getComplemento());
        avaliarCep(nf, end, ctNota.getEmitente().getEndereco().getCep());
        // The list may be empty when every enabled field matched or every flag is off.
        return mensagensMural;
    }

    /**
     * NF-e variant. It adds a country check by IBGE code and takes the UF from the issuer's
     * codigoUF. The list is cleared first, so the result holds only this evaluation's findings.
     */
    public List<MensagemMural> avaliarDadosEndereco(NotaFiscalTerceiros nf, NFeNotaFiscalPropria nfNota, ConfigServicos configServicos) throws ExceptionInvalidData {
        mensagensMural.clear();
        // Same empty-result shortcut as the CT-e variant, taken before the configuration is built.
        if ((nfNota.getEmitente() == null) || (nfNota.getEmitente().getEndereco() == null)) {
            return mensagensMural;
        }
        helperConfigServicos.build(configServicos);
        Endereco end = nf.getUnidadeFatFornecedor().getPessoa().getEndereco();
        // The country is reached through the city and then the UF, so both must be set on the
        // registered address.
        avaliarPais(nf, end.getCidade().getUf().getPais(), nfNota.getEmitente().getEndereco().getCodigoPais());
        avaliarUF(nf, end.getCidade().getUf(), nfNota.getEmitente().getEndereco().getCodigoUF());
        avaliarCidade(nf, end.getCidade(), nfNota.getEmitente().getEndereco().getCodigoMunicipio());
        avaliarLogradouro(nf, end, nfNota.getEmitente().getEndereco().getLogradouro());
        avaliarBairro(nf, end, nfNota.getEmitente().getEndereco().getBairro());
        avaliarCep(nf, end, nfNota.getEmitente().getEndereco().getCep());
        // Here the CEP is checked before number and complement, so for the same mismatches the
        // message order differs from the CT-e variant.
        avaliarNumero(nf, end, nfNota.getEmitente().getEndereco().getNumero());
        avaliarComplemento(nf, end, nfNota.getEmitente().getEndereco().getComplemento());

        // The same inherited list instance as in the CT-e variant, holding only what this call
        // added after clearing.
        return mensagensMural;
    }

    /**
     * Compares the registered country's IBGE code with the note's code and does nothing when the
     * AVALIAR_PAIS flag is off.
     */
    private void avaliarPais(NotaFiscalTerceiros nf, Pais pais, String codIBGEPais) throws ExceptionInvalidData {
        boolean ret = helperConfigServicos.getValueAsBoolean(ConstantsAvaliacaoCriticaNFTerc.AVALIAR_PAIS.getChave());
        if (!ret) {
            return;
        }
        // Only a match as judged by ToolMethods.isEquals suppresses the message; no trimming or
        // normalisation is done here.
        if (ToolMethods.isEquals(pais.getCodIbge(), codIBGEPais)) {
            return;
        }
        // Field code "001" marks a country mismatch inside the key. Each field has its own code,
        // and both UF checks share "002".
        String chavePais = "001";
        // The key is the mural constant's value, a dot, the field code, a dot and the supplier
        // CNPJ, for example prefix.001.<cnpj>. It depends only on field and supplier, not on
        // invoice series or number, and every check builds it the same way.
        String chaveBase = EnumConstMensagemChaveMural.CHAVE_MSG_CRITICA_NF_TERC_END_MURAL.getValue() + "." + chavePais + "." + nf.getUnidadeFatFornecedor().getPessoa().getComplemento().getCnpj();
        // After the configured template and the invoice come a key string, the supplier CNPJ, the
        // registered value, the note's value, and the invoice series, number and company. Every
        // check passes them in this order.
        String message = getMessage(helperConfigServicos.getValue(ConstantsAvaliacaoCriticaNFTerc.MSG_AVALIAR_PAIS.getChave()), nf, "msg_inconsistencia_nf_terc_pais", nf.getUnidadeFatFornecedor().getPessoa().getComplemento().getCnpj(), pais.getCodIbge(), codIBGEPais, nf.getSerie(), nf.getNumeroNota(), nf.getEmpresa());
        String chaveTitle = ConstantsAvaliacaoCriticaNFTerc.TITLE_AVALIAR_PAIS.getChave();
        // The title uses the configured value, and the configuration key itself is passed to
        // getMessageTitle as well.
        String title = getMessageTitle(helperConfigServicos.getValue(chaveTitle), chaveTitle);

        // The message carries the responsible user, the marketing priority and the scheduling
        // users taken from the base class, plus the address-critique mural constant that all
        // checks here share.
        addMsg(helperMsgUsuarios.novaMsgCriticaNFTerc(nf, getUsuarioResponsavel(), getPrioridadeMarketing(), chaveBase, message, title, EnumConstMensagemChaveMural.CHAVE_MSG_CRITICA_NF_TERC_END_MURAL, getUsuariosAgendamentos()));
    }

    /**
     * Compares the registered UF IBGE code with the value passed in as siglaUF, using exact equality.
     */
    private void avaliarUF(NotaFiscalTerceiros nf, UnidadeFederativa uf, String siglaUF) throws ExceptionInvalidData {
        boolean ret = helperConfigServicos.getValueAsBoolean(ConstantsAvaliacaoCriticaNFTerc.AVALIAR_UF.getChave());
        if (!ret) {
            return;
        }
        // A match ends the check. Otherwise the message reports the registered UF code beside the
        // value the note supplied.
        if (ToolMethods.isEquals(uf.getCodIbge(), siglaUF)) {
            return;
        }
        // Shares code "002" with avaliarUFSigla, so both UF checks produce the same key for a
        // given supplier.
        String chaveUF = "002";
        String chaveBase = EnumConstMensagemChaveMural.CHAVE_MSG_CRITICA_NF_TERC_END_MURAL.getValue() + "." + chaveUF + "." + nf.getUnidadeFatFornecedor().getPessoa().getComplemento().getCnpj();
        String message = getMessage(helperConfigServicos.getValue(ConstantsAvaliacaoCriticaNFTerc.MSG_AVALIAR_UF.getChave()), nf, "msg_inconsistencia_nf_terc_uf", nf.getUnidadeFatFornecedor().getPessoa().getComplemento().getCnpj(), uf.getCodIbge(), siglaUF, nf.getSerie(), nf.getNumeroNota(), nf.getEmpresa());
        String chaveTitle = ConstantsAvaliacaoCriticaNFTerc.TITLE_AVALIAR_UF.getChave();
        String title = getMessageTitle(helperConfigServicos.getValue(chaveTitle), chaveTitle);

        addMsg(helperMsgUsuarios.novaMsgCriticaNFTerc(nf, getUsuarioResponsavel(), getPrioridadeMarketing(), chaveBase, message, title, EnumConstMensagemChaveMural.CHAVE_MSG_CRITICA_NF_TERC_END_MURAL, getUsuariosAgendamentos()));
    }

    /**
     * CT-e UF check. It uses the same flag (AVALIAR_UF), template, title and field code as
     * avaliarUF, but compares the registered UF's letter sigla with the note's sigla.
     */
    private void avaliarUFSigla(NotaFiscalTerceiros nf, UnidadeFederativa uf, String sigla) throws ExceptionInvalidData {
        boolean ret = helperConfigServicos.getValueAsBoolean(ConstantsAvaliacaoCriticaNFTerc.AVALIAR_UF.getChave());
        if (!ret) {
            return;
        }
        if (ToolMethods.isEquals(uf.getSigla(), sigla)) {
            return;
        }
        String chaveUF = "002";
        String chaveBase = EnumConstMensagemChaveMural.CHAVE_MSG_CRITICA_NF_TERC_END_MURAL.getValue() + "." + chaveUF + "." + nf.getUnidadeFatFornecedor().getPessoa().getComplemento().getCnpj();
        String message = getMessage(helperConfigServicos.getValue(ConstantsAvaliacaoCriticaNFTerc.MSG_AVALIAR_UF.getChave()), nf, "msg_inconsistencia_nf_terc_uf", nf.getUnidadeFatFornecedor().getPessoa().getComplemento().getCnpj(), uf.getSigla(), sigla, nf.getSerie(), nf.getNumeroNota(), nf.getEmpresa());
        String chaveTitle = ConstantsAvaliacaoCriticaNFTerc.TITLE_AVALIAR_UF.getChave();
        String title = getMessageTitle(helperConfigServicos.getValue(chaveTitle), chaveTitle);

        addMsg(helperMsgUsuarios.novaMsgCriticaNFTerc(nf, getUsuarioResponsavel(), getPrioridadeMarketing(), chaveBase, message, title, EnumConstMensagemChaveMural.CHAVE_MSG_CRITICA_NF_TERC_END_MURAL, getUsuariosAgendamentos()));
    }


    /**
     * The city check compares the registered city's full IBGE code with the note's municipality
     * code using exact equality, under the AVALIAR_CIDADE flag.
     */
    private void avaliarCidade(NotaFiscalTerceiros nf, Cidade cidade, String codIBGECidade) throws ExceptionInvalidData {
        boolean ret = helperConfigServicos.getValueAsBoolean(ConstantsAvaliacaoCriticaNFTerc.AVALIAR_CIDADE.getChave());
        if (!ret) {
            return;
        }
        if (ToolMethods.isEquals(cidade.getCodIbgeCompleto(), codIBGECidade)) {
            return;
        }
        // Field code "004" identifies a city mismatch in the key.
        String chaveCidade = "004";
        String chaveBase = EnumConstMensagemChaveMural.CHAVE_MSG_CRITICA_NF_TERC_END_MURAL.getValue() + "." + chaveCidade + "." + nf.getUnidadeFatFornecedor().getPessoa().getComplemento().getCnpj();
        String message = getMessage(helperConfigServicos.getValue(ConstantsAvaliacaoCriticaNFTerc.MSG_AVALIAR_CIDADE.getChave()), nf, "msg_inconsistencia_nf_terc_cidade", nf.getUnidadeFatFornecedor().getPessoa().getComplemento().getCnpj(), cidade.getCodIbge(), codIBGECidade, nf.getSerie(), nf.getNumeroNota(), nf.getEmpresa());
        String chaveTitle = ConstantsAvaliacaoCriticaNFTerc.TITLE_AVALIAR_CIDADE.getChave();
        String title = getMessageTitle(helperConfigServicos.getValue(chaveTitle), chaveTitle);

        addMsg(helperMsgUsuarios.novaMsgCriticaNFTerc(nf, getUsuarioResponsavel(), getPrioridadeMarketing(), chaveBase, message, title, EnumConstMensagemChaveMural.CHAVE_MSG_CRITICA_NF_TERC_END_MURAL, getUsuariosAgendamentos()));
    }

    /**
     * Unlike the code checks, the street check uses isStrSimilar from the base class, so values
     * that differ but count as similar there produce no message.
     */
    private void avaliarLogradouro(NotaFiscalTerceiros nf, Endereco endereco, String logradouro) throws ExceptionInvalidData {
        boolean ret = helperConfigServicos.getValueAsBoolean(ConstantsAvaliacaoCriticaNFTerc.AVALIAR_LOGRADOURO.getChave());
        if (!ret) {
            return;
        }
        if (isStrSimilar(endereco.getLogradouro(), logradouro)) {
            return;
        }
        // Field code "005" identifies a street mismatch in the key.
        String chaveLogradouro = "005";
        String chaveBase = EnumConstMensagemChaveMural.CHAVE_MSG_CRITICA_NF_TERC_END_MURAL.getValue() + "." + chaveLogradouro + "." + nf.getUnidadeFatFornecedor().getPessoa().getComplemento().getCnpj();
        String message = getMessage(helperConfigServicos.getValue(ConstantsAvaliacaoCriticaNFTerc.MSG_AVALIAR_LOGRADOURO.getChave()), nf, "msg_inconsistencia_nf_terc_logradouro", nf.getUnidadeFatFornecedor().getPessoa().getComplemento().getCnpj(), endereco.getLogradouro(), logradouro, nf.getSerie(), nf.getNumeroNota(), nf.getEmpresa());
        String chaveTitle = ConstantsAvaliacaoCriticaNFTerc.TITLE_AVALIAR_LOGRADOURO.getChave();
        String title = getMessageTitle(helperConfigServicos.getValue(chaveTitle), chaveTitle);

        addMsg(helperMsgUsuarios.novaMsgCriticaNFTerc(nf, getUsuarioResponsavel(), getPrioridadeMarketing(), chaveBase, message, title, EnumConstMensagemChaveMural.CHAVE_MSG_CRITICA_NF_TERC_END_MURAL, getUsuariosAgendamentos()));
    }

    /**
     * The district check uses the same isStrSimilar comparison as the street check, under
     * AVALIAR_BAIRRO with field code "006".
     */
    private void avaliarBairro(NotaFiscalTerceiros nf, Endereco endereco, String bairro) throws ExceptionInvalidData {
        boolean ret = helperConfigServicos.getValueAsBoolean(ConstantsAvaliacaoCriticaNFTerc.AVALIAR_BAIRRO.getChave());
        if (!ret) {
            return;
        }
        if (isStrSimilar(endereco.getBairro(), bairro)) {
            return;
        }
        String chaveBairro = "006";
        String chaveBase = EnumConstMensagemChaveMural.CHAVE_MSG_CRITICA_NF_TERC_END_MURAL.getValue() + "." + chaveBairro + "." + nf.getUnidadeFatFornecedor().getPessoa().getComplemento().getCnpj();
        String message = getMessage(helperConfigServicos.getValue(ConstantsAvaliacaoCriticaNFTerc.MSG_AVALIAR_BAIRRO.getChave()), nf, "msg_inconsistencia_nf_terc_bairro", nf.getUnidadeFatFornecedor().getPessoa().getComplemento().getCnpj(), endereco.getBairro(), bairro, nf.getSerie(), nf.getNumeroNota(), nf.getEmpresa());
        String chaveTitle = ConstantsAvaliacaoCriticaNFTerc.TITLE_AVALIAR_BAIRRO.getChave();
        String title = getMessageTitle(helperConfigServicos.getValue(chaveTitle), chaveTitle);

        addMsg(helperMsgUsuarios.novaMsgCriticaNFTerc(nf, getUsuarioResponsavel(), getPrioridadeMarketing(), chaveBase, message, title, EnumConstMensagemChaveMural.CHAVE_MSG_CRITICA_NF_TERC_END_MURAL, getUsuariosAgendamentos()));
    }

    /**
     * The address number is compared as a string with isStrSimilar, not as a number; its field
     * code is "007".
     */
    private void avaliarNumero(NotaFiscalTerceiros nf, Endereco endereco, String numero) throws ExceptionInvalidData {
        boolean ret = helperConfigServicos.getValueAsBoolean(ConstantsAvaliacaoCriticaNFTerc.AVALIAR_NUMERO.getChave());
        if (!ret) {
            return;
        }
        if (isStrSimilar(endereco.getNumero(), numero)) {
            return;
        }
        String chaveNumero = "007";
        String chaveBase = EnumConstMensagemChaveMural.CHAVE_MSG_CRITICA_NF_TERC_END_MURAL.getValue() + "." + chaveNumero + "." + nf.getUnidadeFatFornecedor().getPessoa().getComplemento().getCnpj();
        String message = getMessage(helperConfigServicos.getValue(ConstantsAvaliacaoCriticaNFTerc.MSG_AVALIAR_NUMERO.getChave()), nf, "msg_inconsistencia_nf_terc_numero", nf.getUnidadeFatFornecedor().getPessoa().getComplemento().getCnpj(), endereco.getNumero(), numero, nf.getSerie(), nf.getNumeroNota(), nf.getEmpresa());
        String chaveTitle = ConstantsAvaliacaoCriticaNFTerc.TITLE_AVALIAR_NUMERO.getChave();
        String title = getMessageTitle(helperConfigServicos.getValue(chaveTitle), chaveTitle);

        addMsg(helperMsgUsuarios.novaMsgCriticaNFTerc(nf, getUsuarioResponsavel(), getPrioridadeMarketing(), chaveBase, message, title, EnumConstMensagemChaveMural.CHAVE_MSG_CRITICA_NF_TERC_END_MURAL, getUsuariosAgendamentos()));
    }

    /**
     * The complement check uses isStrSimilar under AVALIAR_COMPLEMENTO. The registered value comes
     * from the address, not from the person's complement object that supplies the CNPJ.
     */
    private void avaliarComplemento(NotaFiscalTerceiros nf, Endereco endereco, String complemento) throws ExceptionInvalidData {
        boolean ret = helperConfigServicos.getValueAsBoolean(ConstantsAvaliacaoCriticaNFTerc.AVALIAR_COMPLEMENTO.getChave());
        if (!ret) {
            return;
        }
        if (isStrSimilar(endereco.getComplemento(), complemento)) {
            return;
        }
        String chaveComplemento = "008";
        String chaveBase = EnumConstMensagemChaveMural.CHAVE_MSG_CRITICA_NF_TERC_END_MURAL.getValue() + "." + chaveComplemento + "." + nf.getUnidadeFatFornecedor().getPessoa().getComplemento().getCnpj();
        String message = getMessage(helperConfigServicos.getValue(ConstantsAvaliacaoCriticaNFTerc.MSG_AVALIAR_COMPLEMENTO.getChave()), nf, "msg_inconsistencia_nf_terc_complemento", nf.getUnidadeFatFornecedor().getPessoa().getComplemento().getCnpj(), endereco.getComplemento(), complemento, nf.getSerie(), nf.getNumeroNota(), nf.getEmpresa());
        String chaveTitle = ConstantsAvaliacaoCriticaNFTerc.TITLE_AVALIAR_COMPLEMENTO.getChave();
        String title = getMessageTitle(helperConfigServicos.getValue(chaveTitle), chaveTitle);

        addMsg(helperMsgUsuarios.novaMsgCriticaNFTerc(nf, getUsuarioResponsavel(), getPrioridadeMarketing(), chaveBase, message, title, EnumConstMensagemChaveMural.CHAVE_MSG_CRITICA_NF_TERC_END_MURAL, getUsuariosAgendamentos()));
    }

    /**
     * The CEP check uses ToolMethods.isEquals rather than isStrSimilar, so only values it treats
     * as equal pass; its field code is "009".
     */
    private void avaliarCep(NotaFiscalTerceiros nf, Endereco endereco, String cep) throws ExceptionInvalidData {
        boolean ret = helperConfigServicos.getValueAsBoolean(ConstantsAvaliacaoCriticaNFTerc.AVALIAR_CEP.getChave());
        if (!ret) {
            return;
        }
        if (ToolMethods.isEquals(endereco.getCep(), cep)) {
            return;
        }
        String chaveCep = "009";
        String chaveBase = EnumConstMensagemChaveMural.CHAVE_MSG_CRITICA_NF_TERC_END_MURAL.getValue() + "." + chaveCep + "." + nf.getUnidadeFatFornecedor().getPessoa().getComplemento().getCnpj();
        String message = getMessage(helperConfigServicos.getValue(ConstantsAvaliacaoCriticaNFTerc.MSG_AVALIAR_CEP.getChave()), nf, "msg_inconsistencia_nf_terc_cep", nf.getUnidadeFatFornecedor().getPessoa().getComplemento().getCnpj(), endereco.getCep(), cep, nf.getSerie(), nf.getNumeroNota(), nf.getEmpresa());
        String chaveTitle = ConstantsAvaliacaoCriticaNFTerc.TITLE_AVALIAR_CEP.getChave();
        String title = getMessageTitle(helperConfigServicos.getValue(chaveTitle), chaveTitle);

        addMsg(helperMsgUsuarios.novaMsgCriticaNFTerc(nf, getUsuarioResponsavel(), getPrioridadeMarketing(), chaveBase, message, title, EnumConstMensagemChaveMural.CHAVE_MSG_CRITICA_NF_TERC_END_MURAL, getUsuariosAgendamentos()));
    }


}
