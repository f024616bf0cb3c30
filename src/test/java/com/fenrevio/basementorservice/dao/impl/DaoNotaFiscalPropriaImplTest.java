/*
 * Builds an unsaved invoice in memory with just the fields the access key needs: state code, CNPJ,
 * series, number, access code, model, emission type and a fixed issue date. It calls
 * atualizarDigitoVerificador inside a TransactionTemplate, which returns a map whose CHAVE and
 * DIGITO are checked. Two invoices cover a remainder that gives a nonzero digit and one whose
 * digit falls to 0.
 */
package com.fenrevio.basementorservice.dao.impl;

import static com.fenrevio.basementorservice.DbObjFixtures.dia;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.PeriodoEmissaoNFe;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.TipoEmissaoNFe;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * NF-e issue: the access key and check digit that DaoNotaFiscalPropriaImpl takes from
 * GERA_CHAVENFE for an own invoice.
 */
@SpringJUnitConfig(SpringConfig.class)
class DaoNotaFiscalPropriaImplTest {

    @Autowired
    DaoNotaFiscalPropriaImpl dao;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void accessKeyIsBuiltFromTheInvoiceAndCheckedModulo11() {
        // The CNPJ is given with punctuation, yet the expected key holds only its 14 digits.
        // Series 1 becomes 001 and number 123 becomes 000000123.
        NotaFiscalPropria np = nota("35", "12.345.678/0001-95", "1", 123, 45678901, (short) 1);
        // The call runs in its own transaction through TransactionTemplate, and the raw HashMap it
        // returns is read by key.
        HashMap chave = new TransactionTemplate(transactionManager).execute(s -> dao.atualizarDigitoVerificador(np));
        // 35 2405 12345678000195 55 001 000000123 1 45678901, weights 2..9 from the right: sum 131, 131 mod 11 = 10, DV 1.
        assertEquals("35240512345678000195550010000001231456789011", chave.get("CHAVE"));
        // DIGITO is read through Number, so the assertion does not depend on the exact numeric
        // type stored in the map.
        assertEquals(1, ((Number) chave.get("DIGITO")).intValue());

        // Here the weighted sum leaves remainder 1, which gives the check digit 0.
        NotaFiscalPropria outra = nota("42", "11222333000181", "2", 7, 5, (short) 1);
        HashMap chave2 = new TransactionTemplate(transactionManager).execute(s -> dao.atualizarDigitoVerificador(outra));
        assertEquals("42240511222333000181550020000000071000000050", chave2.get("CHAVE"));
        assertEquals(0, ((Number) chave2.get("DIGITO")).intValue());
    }

    /**
     * Links UF to city, address, person and company for the state code, and a Complemento on the
     * person for the CNPJ. The emission type is reached through PeriodoEmissaoNFe and the model
     * code is 55. Nothing is saved. The issue date is fixed at 10 May 2024, so both keys carry
     * 2405.
     */
    private static NotaFiscalPropria nota(String uf, String cnpj, String serie, int numero, int codAcesso, short tipoEmissao) {
        UnidadeFederativa u = new UnidadeFederativa();
        u.setCodIbge(uf);
        Cidade c = new Cidade();
        c.setUf(u);
        Endereco e = new Endereco();
        e.setCidade(c);
        Complemento co = new Complemento();
        co.setCnpj(cnpj);
        Pessoa p = new Pessoa();
        p.setEndereco(e);
        p.setComplemento(co);
        Empresa emp = new Empresa();
        emp.setPessoa(p);
        ModeloDocFiscal m = new ModeloDocFiscal();
        m.setCodigo("55");
        TipoEmissaoNFe t = new TipoEmissaoNFe();
        t.setCodigo(tipoEmissao);
        PeriodoEmissaoNFe per = new PeriodoEmissaoNFe();
        per.setTipoEmissaoNfe(t);
        NotaFiscalPropria np = new NotaFiscalPropria();
        np.setEmpresa(emp);
        np.setDataEmissaoNota(dia(2024, 5, 10));
        np.setSerie(serie);
        np.setNumeroNota(numero);
        np.setCodChaveAcesso(codAcesso);
        np.setModeloDocFiscal(m);
        np.setPeriodoEmissaoNFe(per);
        return np;
    }
}
