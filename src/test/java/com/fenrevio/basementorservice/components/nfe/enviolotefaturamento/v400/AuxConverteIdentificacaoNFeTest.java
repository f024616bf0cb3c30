/*
 * Checks the identification group of an NF-e 4.00 built from an own note. The test fills a note
 * with a full chain of related objects: company, person, address, city and state, plus billing
 * unit, operation nature, model 55, emission type, purpose, codes and dates. It then converts it
 * with the homologation environment. Only two results are checked: the entry/exit type taken from
 * the operation nature and the environment passed as an argument.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeTipoEntSai;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaDados;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.FinalidadeEmNFe;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.PeriodoEmissaoNFe;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.TipoEmissaoNFe;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;

import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * The identification group of an NF-e 4.00: operation type and environment.
 */
class AuxConverteIdentificacaoNFeTest {

    @Test
    void exitNoteKeepsItsTypeAndCarriesTheEnvironment() {
        // The state carries identifier 42, acronym "SC" and IBGE code "42", and the city adds its
        // own IBGE code.
        UnidadeFederativa uf = new UnidadeFederativa();
        uf.setIdentificador(42L);
        uf.setSigla("SC");
        uf.setCodIbge("42");
        Cidade cidade = new Cidade();
        cidade.setUf(uf);
        cidade.setCodIbge("05407");
        Endereco end = new Endereco();
        end.setCidade(cidade);
        // One person serves both the company and the billing unit, so both resolve to the same
        // address.
        Pessoa pessoa = new Pessoa();
        pessoa.setEndereco(end);
        Empresa empresa = new Empresa();
        empresa.setPessoa(pessoa);
        empresa.setEmpresaDados(new EmpresaDados());
        UnidadeFatCliente unidade = new UnidadeFatCliente();
        unidade.setPessoa(pessoa);
        NaturezaOperacao nat = new NaturezaOperacao();
        nat.setDescricao("Venda");
        // The operation nature's flag of 1 is what the test expects to come out as SAIDA.
        nat.setEntradaSaida((short) 1);
        ModeloDocFiscal mod = new ModeloDocFiscal();
        mod.setCodigo("55");
        TipoEmissaoNFe tipoEmissao = new TipoEmissaoNFe();
        tipoEmissao.setCodigo((short) 1);
        PeriodoEmissaoNFe periodo = new PeriodoEmissaoNFe();
        periodo.setTipoEmissaoNfe(tipoEmissao);
        FinalidadeEmNFe finalidade = new FinalidadeEmNFe();
        finalidade.setCodigo("1");
        NotaFiscalPropria nf = new NotaFiscalPropria();
        nf.setEmpresa(empresa);
        nf.setUnidadeFatCliente(unidade);
        nf.setNaturezaOperacao(nat);
        nf.setModeloDocFiscal(mod);
        nf.setPeriodoEmissaoNFe(periodo);
        nf.setFinalidadeEmNFe(finalidade);
        // The access-key code, series, number and check digit are set directly on the note rather
        // than derived.
        nf.setCodChaveAcesso(12345678);
        nf.setSerie("1");
        nf.setNumeroNota(1001);
        nf.setDataEmissaoNota(new Date());
        nf.setDataEntradaSaida(new Date());
        nf.setFormatoImpressao((short) 1);
        nf.setDigitoVerificador(7);
        // The consumer indicators are set to 0 and 1, as the conversion receives them.
        nf.setIndicadorConsumidorFinal((short) 0);
        nf.setIndicadorPresencaConsumidor((short) 1);

        // The environment is an argument of the conversion and is not read from the note.
        NFeNotaFiscalPropria.NFeIdentificacao i = new AuxConverteIdentificacaoNFe().getDadosIdentificacao(nf, ConstAmbiente.HOMOLOGACAO);

        // An exit operation nature must yield type SAIDA.
        assertEquals(ConstNFeTipoEntSai.SAIDA, i.getTipo());
        // The environment passed in must come back unchanged in the group.
        assertEquals(ConstAmbiente.HOMOLOGACAO, i.getAmbiente());
    }
}
