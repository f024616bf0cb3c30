/*
 * Checks the recipient group of an NF-e 4.00 for a domestic taxpayer. The test builds a recipient
 * with a CNPJ on its complement and an address in SP, and a note marked as a state ICMS
 * contributor. It then calls the identification step and the state-registration step on one target
 * object.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIndicadorIEDest;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;

import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * The recipient block of an NF-e 4.00: identification and state registration of a domestic
 * taxpayer.
 */
class AuxConverteDestinatarioTest {

    @Test
    void domesticTaxpayerGetsItsCnpjAndStateRegistration() {
        // The recipient's address chain (state "SP", city, address) is set on the person and also
        // passed directly to the registration step.
        UnidadeFederativa uf = new UnidadeFederativa();
        uf.setSigla("SP");
        Cidade cidade = new Cidade();
        cidade.setUf(uf);
        Endereco end = new Endereco();
        end.setCidade(cidade);
        Complemento complemento = new Complemento();
        // The CNPJ sits on the person's complement, which is where the identification step reads
        // it.
        complemento.setCnpj("11222333000181");
        Pessoa pessoa = new Pessoa();
        pessoa.setEndereco(end);
        pessoa.setComplemento(complemento);
        NotaFiscalPropria nf = new NotaFiscalPropria();
        nf.setDataEmissaoNota(new Date());
        // The contributor flag comes from the note, not from the person.
        nf.setContribuinteEstado(EnumConstContrEstadoIcms.CONTRIBUINTE.getEnumId());
        NFeNotaFiscalPropria.NFeDestinatario e = new NFeNotaFiscalPropria.NFeDestinatario();
        AuxConverteDestinatario aux = new AuxConverteDestinatario();

        // The two steps are called separately but fill the same target.
        aux.getIdentificacaoPessoa(pessoa, e);
        // The state registration is passed as an argument and is expected back unchanged on the
        // target.
        aux.getIndicadorIEDestinatario(nf, e, end, "110042490114");

        assertEquals("11222333000181", e.getCnpjCpf());
        // A person with a CNPJ gets no foreign identifier.
        assertNull(e.getIdEstrangeiro());
        // A contributor note maps to the CONTRIBUINTE_ICMS indicator.
        assertEquals(ConstNFeIndicadorIEDest.CONTRIBUINTE_ICMS, e.getIndicadorIEDestinatario());
        assertEquals("110042490114", e.getInscricaoEstadual());
    }
}
