/*
 * Builds the NF-e issuer block from the note's company: identification, tax regime, municipal
 * registration and CNAE, address, then a state registration taken from per-UF fiscal data. The
 * call order matters. getDadosEmpresaEmitente fills the municipal registration and CNAE before
 * getInscMunClassNacAtEco removes them unless both are present. setDadosFiscais runs last so it
 * can replace the IE taken from the company complement. The fiscal data lookup uses the state of
 * the billing unit's address, not the issuer's own state.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400;

import com.fenrevio.basementor.model.vo.DadosFiscaisUF;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;
import com.fenrevio.basementorservice.components.nfe.BaseNFeMethods;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConvertEmitente;
import com.fenrevio.basementorservice.service.interfaces.ServiceDadosFiscaisUF;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

public class AuxConverteEmitente
        extends BaseNFeMethods implements InterfaceConvertEmitente {

    private AuxConvertEndereco auxEndereco;

    public AuxConverteEmitente() {
        auxEndereco = new AuxConvertEndereco();
    }


    @Override
    public NFeNotaFiscalPropria.NFeEmitente getEmitente(NotaFiscalPropria nf, OpcoesImpostosEmp opcoesImpostos) {
        NFeNotaFiscalPropria.NFeEmitente e = new NFeNotaFiscalPropria.NFeEmitente();
        Empresa emp = nf.getEmpresa();
        Endereco end = emp.getPessoa().getEndereco();

        getDadosEmpresaEmitente(e, emp, opcoesImpostos);

        getInscMunClassNacAtEco(e);

        getEndereco(e, end, emp);

        // A failed lookup yields null, which leaves the complement's IE in place.
        DadosFiscaisUF d = findDadosFiscaisUF(emp, nf.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf());
        setDadosFiscais(e, nf, emp, d);
        return e;
    }

    void getDadosEmpresaEmitente(NFeNotaFiscalPropria.NFeEmitente e, Empresa emp, OpcoesImpostosEmp opcoesImpostos) {
        e.setCnpjCpf(refina(emp.getPessoa().getComplemento().getCnpj()));
        e.setRazaoSocial(emp.getPessoa().getNome());
        String aux = refinaXML(emp.getPessoa().getNomeFantasia());
        // A blank trade name is stored as null rather than as an empty string.
        e.setNomeFantasia(!isEmptyString(aux) ? aux : null);
        e.setInscricaoEstadual(refina(emp.getPessoa().getComplemento().getInscEst()));
        // The regime and its code must be non-null, since toString is called on the code.
        e.setCodRegimeTributario(opcoesImpostos.getRegimeTributario().getCodigo().toString());
        e.setInscricaoMunicipal(refinaNull(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
        // Without a CNAE the classification stays unset, which makes getInscMunClassNacAtEco clear
        // the municipal registration as well.
        if (emp.getEmpresaDados().getCnae() != null) {
            e.setClassificacaoNacionalAtividadesEconomicas(refinaNull(emp.getEmpresaDados().getCnae().getCodigo()));
        }
    }

    void setDadosFiscais(NFeNotaFiscalPropria.NFeEmitente e, NotaFiscalPropria nf, Empresa emp, DadosFiscaisUF d) {
        // The override applies only when inscritoEstado equals the short value 1. For example,
        // fiscal data with inscritoEstado 1 replaces the company IE with its own, passed through
        // refinaNull.
        if (d != null && isEquals(d.getInscritoEstado(), Short.valueOf("1"))) {
            e.setInscricaoEstadual(refinaNull(d.getInscricaoEstadual()));
        }
    }

    void getEndereco(NFeNotaFiscalPropria.NFeEmitente e, Endereco end, Empresa emp) {
        // The company's fone1 is the phone sent with the issuer address.
        NFeNotaFiscalPropria.NFeEndereco te = auxEndereco.getTEndereco(end, emp.getPessoa().getComplemento().getFone1());
        e.setEndereco(te);
    }

    void getInscMunClassNacAtEco(NFeNotaFiscalPropria.NFeEmitente e) {
        // These two checks clear both fields when exactly one of them is filled. For example, a
        // municipal registration with an empty CNAE leaves both null. When both are filled, or
        // both are empty, neither check changes anything.
        if (!isEmptyString(e.getInscricaoMunicipal())
            && isEmptyString(e.getClassificacaoNacionalAtividadesEconomicas())) {
            e.setInscricaoMunicipal(null);
            e.setClassificacaoNacionalAtividadesEconomicas(null);
        }
        if (!isEmptyString(e.getClassificacaoNacionalAtividadesEconomicas())
            && isEmptyString(e.getInscricaoMunicipal())) {
            e.setInscricaoMunicipal(null);
            e.setClassificacaoNacionalAtividadesEconomicas(null);
        }
    }

    private DadosFiscaisUF findDadosFiscaisUF(Empresa empresa, UnidadeFederativa unidadeFederativa) {
        try {
            // Any exception, including a failed bean lookup, is logged by its message only and
            // turned into null.
            ServiceDadosFiscaisUF service = ConfApplicationContext.getBean(ServiceDadosFiscaisUF.class);
            return service.get(unidadeFederativa, empresa);
        } catch (Exception ex) {
            logger.error(ex.getMessage());
            return null;
        }
    }
}
