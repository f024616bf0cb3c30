/*
 * Builds the NF-e recipient block from a NotaFiscalPropria by resolving the note's billing unit
 * through HelperUnidadeFatCliente. Identification and the IE indicator come from the billing
 * unit's own pessoa. Suframa, name, phone, municipal registration and email come from the pessoa
 * of the billing unit's cliente. getIndicadorIEDestinatario chooses between two indicator rules by
 * comparing the emission date with a fixed cutoff. The rule used before the cutoff reads the IE
 * text and the state; the rule used after it reads the note's contribuinteEstado. Address
 * formatting is delegated to one AuxConvertEndereco held per instance.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400;

import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIndicadorIEDest;
import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.EmailPessoa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;
import com.fenrevio.basementorservice.components.nfe.BaseNFeMethods;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConvertDestinatario;
import com.fenrevio.basementorservice.helpers.impl.unidadefatcliente.HelperUnidadeFatCliente;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;

public class AuxConverteDestinatario extends BaseNFeMethods implements InterfaceConvertDestinatario {

    /**
     * Parsed once when the class loads. Because the check uses before(), a note emitted on the
     * cutoff day itself goes to the newer rule.
     */
    private static final Date dataInicioAltCampoIE = ToolDate.strToDate("01/01/2016");
    private AuxConvertEndereco auxEndereco;

    public AuxConverteDestinatario() {
        auxEndereco = new AuxConvertEndereco();
    }

    @Override
    public NFeNotaFiscalPropria.NFeDestinatario getDestinatario(NotaFiscalPropria nf) {
        NFeNotaFiscalPropria.NFeDestinatario e = new NFeNotaFiscalPropria.NFeDestinatario();
        // The bean is looked up in the Spring context on every call. helper.get() then exposes
        // both the billing unit's pessoa and its cliente.
        HelperUnidadeFatCliente helper = ConfApplicationContext.getBean(HelperUnidadeFatCliente.class).build(nf.getUnidadeFatCliente());
        Endereco end = helper.get().getPessoa().getEndereco();

        getIdentificacaoPessoa(helper.get().getPessoa(), e);
        getIndicadorIEDestinatario(nf, e, end, helper.get().getPessoa().getComplemento().getInscEst());
        // Taken from the cliente's pessoa, not the billing unit's pessoa used on the lines above.
        e.setInscricaoSuframa(refinaNull(helper.get().getCliente().getPessoa().getComplemento().getSuframa()));

        setDadosDestinatario(e, helper, end);
        // getEmail may return null, so refinaXMLNull receives null when no address has data.
        e.setEmail(refinaXMLNull(getEmail(helper.get().getCliente().getPessoa().getComplemento())));
        return e;
    }

    void setDadosDestinatario(NFeNotaFiscalPropria.NFeDestinatario e, HelperUnidadeFatCliente helper, Endereco end) {
        e.setRazaoSocial(refinaXML(helper.get().getCliente().getPessoa().getNome()));
        // The phone comes from the cliente's complemento, and the address from the billing unit's
        // pessoa passed in as end.
        e.setEndereco(auxEndereco.getTEndereco(end, getFone(helper.get().getCliente().getPessoa().getComplemento())));
        // The field is left unset unless there is a value, rather than being written as empty.
        if (!isEmptyString(helper.get().getCliente().getPessoa().getComplemento().getInscricaoMunicipal())) {
            e.setInscricaoMunicipal(refina(helper.get().getCliente().getPessoa().getComplemento().getInscricaoMunicipal()));
        }
    }

    void getIndicadorIEDestinatario(NotaFiscalPropria nf, NFeNotaFiscalPropria.NFeDestinatario e, Endereco end, String inscEst) {
        // Each path sets the indicator, which the condition below then reads.
        if (nf.getDataEmissaoNota().before(dataInicioAltCampoIE)) {
            getIndicadorIEAntesAlteracaoCampo(e, end, inscEst);
        } else {
            getIndicadorIEDepoisAlteracaoCampo(nf, e);
        }
        // The IE is written only for contributors and non-contributors with a non-empty inscEst,
        // so exempt recipients never carry it. For example, before the cutoff an inscEst of ISENTO
        // selects the exempt indicator, and no IE is written.
        if ((isEquals(e.getIndicadorIEDestinatario(), ConstNFeIndicadorIEDest.CONTRIBUINTE_ICMS)
            || isEquals(e.getIndicadorIEDestinatario(), ConstNFeIndicadorIEDest.NAO_CONTRIBUINTE)) && (!isEmptyString(inscEst))) {
            e.setInscricaoEstadual(refina(inscEst));
        }
    }

    void getIndicadorIEDepoisAlteracaoCampo(NotaFiscalPropria nf, NFeNotaFiscalPropria.NFeDestinatario e) {
        // The value is compared with the enum ids. Any value that matches neither CONTRIBUINTE nor
        // ISENTO falls through to NAO_CONTRIBUINTE.
        if (isEquals(nf.getContribuinteEstado(), EnumConstContrEstadoIcms.CONTRIBUINTE.getEnumId())) {
            e.setIndicadorIEDestinatario(ConstNFeIndicadorIEDest.CONTRIBUINTE_ICMS);
        } else if (isEquals(nf.getContribuinteEstado(), EnumConstContrEstadoIcms.ISENTO.getEnumId())) {
            e.setIndicadorIEDestinatario(ConstNFeIndicadorIEDest.CONTRIBUINTE_ISENTO_INSCRICAO_CONTRIBUINTES_ICMS);
        } else {
            e.setIndicadorIEDestinatario(ConstNFeIndicadorIEDest.NAO_CONTRIBUINTE);
        }
    }

    void getIndicadorIEAntesAlteracaoCampo(NFeNotaFiscalPropria.NFeDestinatario e, Endereco end, String inscEst) {
        // This test runs first, so an EX recipient is a non-contributor even when its IE text is
        // filled in or reads ISENTO.
        if (isEmptyString(inscEst) || isEquals(end.getCidade().getUf().getSigla(), EnumConstUF.EX.getValue())) {
            e.setIndicadorIEDestinatario(ConstNFeIndicadorIEDest.NAO_CONTRIBUINTE);
        } else if (isEquals(inscEst, ("ISENTO"))) {
            e.setIndicadorIEDestinatario(ConstNFeIndicadorIEDest.CONTRIBUINTE_ISENTO_INSCRICAO_CONTRIBUINTES_ICMS);
        } else {
            e.setIndicadorIEDestinatario(ConstNFeIndicadorIEDest.CONTRIBUINTE_ICMS);
        }
    }

    String getEmail(Complemento complemento) {
        String email = null;
        // The emails are scanned in list order and the first one with data wins. An empty list, or
        // one whose entries are all blank, gives null.
        for (EmailPessoa e : complemento.getEmails()) {
            if (ToolMethods.isStrWithData(e.getEmail())) {
                email = e.getEmail();
                break;
            }
        }
        return email;
    }

    /**
     * Recipients in EX never get CNPJ/CPF. The foreign id is set for them and for any recipient
     * without a document, using the passport, or an empty string when there is no passport.
     */
    void getIdentificacaoPessoa(Pessoa pessoa, NFeNotaFiscalPropria.NFeDestinatario e) {
        Endereco end = pessoa.getEndereco();
        String cpfCnpj = refina(pessoa.getComplemento().getCnpj());
        if (!isEquals(end.getCidade().getUf().getSigla(), EnumConstUF.EX.getValue())) {
            // The CNPJ/CPF is set for every non-EX recipient, even when it is empty. Such a
            // recipient without a document then also gets a foreign id from the block below.
            e.setCnpjCpf(cpfCnpj);
        }
        if (isEquals(end.getCidade().getUf().getSigla(), EnumConstUF.EX.getValue())
            || (isEmptyString(cpfCnpj))) {
            if (!isEmptyString(pessoa.getComplemento().getPassaporte())) {
                e.setIdEstrangeiro(refina(pessoa.getComplemento().getPassaporte()));
            } else {
                e.setIdEstrangeiro("");
            }
        }
    }

}
