package com.fenrevio.basementorservice.service.impl.notafiscalterceiros;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.OpcoesImpostos;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementor.model.vo.VersaoNFe;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementorxml.model.XMLNfePropria;
import com.fenrevio.basementorxml.service.impl.xmlnfepropria.ServiceXMLNFePropriaImpl;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * J68 Own transfer invoices into entries of the destination company: the authorised,
 * not-yet-transferred own notes of the transfer operation natures in the period whose stored XML is
 * addressed to the company are taken; one whose issuer is no supplier, or a supplier without
 * de/para, is reported with its number and nothing is stored, and the own note stays
 * untransferred; notes to other companies are left out.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceNotaFiscalTerceirosImplTransferenciaTest {

    private static final String NS = "http://www.portalfiscal.inf.br/nfe";

    @Autowired
    ServiceNotaFiscalTerceirosImpl serviceNotaTerceiros;

    @Autowired
    ServiceXMLNFePropriaImpl serviceXmlPropria;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    private static Date dia(int d) {
        return Date.from(LocalDate.of(2025, 2, d).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    private NotaFiscalPropria transferencia(FinFixtures fx, Empresa origem, NaturezaOperacao nat, VersaoNFe versao,
            String cnpjEmit, String cnpjDest, int numero) {
        NotaFiscalPropria np = new NotaFiscalPropria();
        np.setEmpresa(origem);
        np.setNaturezaOperacao(nat);
        np.setVersaoNfe(versao);
        np.setStatus((short) 100);
        np.setTransferidaFilial((short) 0);
        np.setDataEmissaoNota(dia(10));
        np.setNumeroNota(numero);
        np.setSerie("1");
        fx.save(np);
        String chave = ("4225021122233300018155001" + fx.unico() + "0000000000000000000").substring(0, 44);
        XMLNfePropria xml = new XMLNfePropria();
        xml.setIdNotaPropria(np.getIdentificador());
        xml.setConteudoXML("<NFe xmlns=\"" + NS + "\"><infNFe Id=\"NFe" + chave + "\" versao=\"4.00\"><emit><CNPJ>" + cnpjEmit
                + "</CNPJ></emit><dest><CNPJ>" + cnpjDest + "</CNPJ></dest></infNFe></NFe>");
        serviceXmlPropria.saveOrUpdate(xml);
        return np;
    }

    @SuppressWarnings("unchecked")
    @Test
    void transferWithoutSupplierOrDeParaIsReported() {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("SC");
        String cnpjOrigem = fx.cnpjUnico();
        String cnpjDestino = fx.cnpjUnico();
        Pessoa pOrigem = fx.pessoa("Matriz", cnpjOrigem, cidade);
        Empresa origem = fx.empresa(pOrigem);
        Empresa destino = fx.empresa(fx.pessoa("Filial", cnpjDestino, cidade));
        DadosEmpresaTeste.novasOpcoesContabeis(destino);
        OpcoesImpostos impostos = new OpcoesImpostos();
        impostos.setGrupoEmpresa(destino.getGrupoEmpresa());
        OpcoesImpostosEmp impostosEmp = new OpcoesImpostosEmp();
        impostosEmp.setEmpresa(destino);
        impostosEmp.setOpcoesImpostos(impostos);
        impostos.getOpcoesImpostosEmpresas().add(impostosEmp);
        OpcoesCompraSuprimentos compras = new OpcoesCompraSuprimentos();
        compras.setEmpresa(destino);
        fx.save(impostos, impostosEmp, compras);
        NaturezaOperacao nat = new NaturezaOperacao();
        nat.setDescricao("TRANSFERENCIA " + fx.unico());
        VersaoNFe versao = new VersaoNFe();
        versao.setCodigo("4.00");
        fx.save(nat, versao);
        int numero = (int) (System.nanoTime() % 1_000_000);
        NotaFiscalPropria paraFilial = transferencia(fx, origem, nat, versao, cnpjOrigem, cnpjDestino, numero);
        transferencia(fx, origem, nat, versao, cnpjOrigem, fx.cnpjUnico(), numero + 1);

        HashMap<String, List<?>> r = serviceNotaTerceiros.importarNotaTerceirosPorXML(String.valueOf(nat.getIdentificador()), dia(1), dia(28), cnpjDestino);

        assertTrue(r.get("notasGeradas").isEmpty());
        List<String> erros = (List<String>) r.get("notasNaoGeradas");
        assertEquals(1, erros.size(), erros.toString());
        assertTrue(erros.get(0).contains("Nr. Nota: " + numero), erros.get(0));
        assertTrue(erros.get(0).contains("Nenhum Fornecedor encontrado para o CNPJ: " + cnpjOrigem), erros.get(0));
        // out of the period: nothing at all
        r = serviceNotaTerceiros.importarNotaTerceirosPorXML(String.valueOf(nat.getIdentificador()), dia(11), dia(28), cnpjDestino);
        assertTrue(r.get("notasNaoGeradas").isEmpty());

        // the issuer as a supplier, still without de/para
        Fornecedor f = new Fornecedor();
        f.setPessoa(pOrigem);
        f.setAtivo((short) 1);
        UnidadeFatFornecedor un = new UnidadeFatFornecedor();
        un.setFornecedor(f);
        un.setPessoa(pOrigem);
        un.setUnidadeFatPadrao((short) 1);
        fx.save(f, un);
        r = serviceNotaTerceiros.importarNotaTerceirosPorXML(String.valueOf(nat.getIdentificador()), dia(1), dia(28), cnpjDestino);
        erros = (List<String>) r.get("notasNaoGeradas");
        assertEquals(1, erros.size(), erros.toString());
        assertTrue(erros.get(0).contains("Nenhum DePara Fornecedor encontrado para o fornecedor: " + pOrigem.getNome() + " - " + cnpjOrigem), erros.get(0));
        assertEquals((short) 0, fx.tx(() -> sessionFactory.getCurrentSession().get(NotaFiscalPropria.class, paraFilial.getIdentificador()).getTransferidaFilial()));
    }
}
