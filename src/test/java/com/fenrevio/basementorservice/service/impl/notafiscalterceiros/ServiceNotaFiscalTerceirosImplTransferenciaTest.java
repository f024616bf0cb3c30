/*
 * Drives importarNotaTerceirosPorXML through four stages on the same data, each adding setup and
 * re-running the import over a period, a transfer operation nature and the destination CNPJ. With
 * no supplier for the issuer, and then a supplier without de/para, the note is only reported. A
 * de/para without the entry nature archives the XML. The full setup, with an entry nature and a
 * fiscal model, builds the entry and marks the own note transferred. The transferencia helper
 * saves an own note with its XML and records the note's key in ultimaChave, which the caller reads
 * right after each call.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalterceiros;

import static com.fenrevio.basementorservice.DadosTeste.zerado;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Cor;
import com.fenrevio.basementor.model.vo.DeParaFornecedor;
import com.fenrevio.basementor.model.vo.DeParaFornecedorEmpresa;
import com.fenrevio.basementor.model.vo.DeParaFornecedorForn;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.GradeItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.IncidenciaIpi;
import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalIcms;
import com.fenrevio.basementor.model.vo.ModeloFiscalIpi;
import com.fenrevio.basementor.model.vo.ModeloFiscalPisCofins;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesImpostos;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementor.model.vo.VersaoNFe;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorservice.service.impl.modelofiscal.ServiceModeloFiscalImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementorxml.model.XMLNfePropria;
import com.fenrevio.basementorxml.model.XMLNfeTerceiros;
import com.fenrevio.basementorxml.service.impl.xmlnfepropria.ServiceXMLNFePropriaImpl;
import com.fenrevio.basementorxml.service.impl.xmlnfeterceiros.ServiceXMLNFeTerceirosImpl;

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
 * Own transfer invoices into entries of the destination company: the authorised,
 * not-yet-transferred own notes of the transfer operation natures in the period whose stored XML is
 * addressed to the company are taken; one whose issuer is no supplier, or a supplier without
 * de/para, is reported with its number and nothing is stored, and the own note stays
 * untransferred; notes to other companies are left out. With a de/para lacking the entry
 * operation nature the note's XML is archived as nfeProc under its key and the note is reported.
 * With the entry nature and a fiscal model for the item, the entry is made with the entry CFOP of
 * the model's suffix and the own note is marked transferred.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceNotaFiscalTerceirosImplTransferenciaTest {

    /**
     * Namespace written into both the NFe element and the protNFe element of the stored XML.
     */
    private static final String NS = "http://www.portalfiscal.inf.br/nfe";

    /**
     * The import under test, returning a map with the lists "notasGeradas" and "notasNaoGeradas".
     */
    @Autowired
    ServiceNotaFiscalTerceirosImpl serviceNotaTerceiros;

    /**
     * Stores the XML and approval protocol of each own transfer note built by transferencia.
     */
    @Autowired
    ServiceXMLNFePropriaImpl serviceXmlPropria;

    /**
     * Reads the third-party XML archived under a note key, to check what the import stored.
     */
    @Autowired
    ServiceXMLNFeTerceirosImpl serviceXmlTerceiros;

    /**
     * Used to run beforeSave and then saveOrUpdate on the fiscal model of the last stage.
     */
    @Autowired
    ServiceModeloFiscalImpl serviceModeloFiscal;

    /**
     * The session factory and transaction manager back the fixtures and the reads of
     * transferidaFilial inside a transaction.
     */
    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Key of the most recent transfer note. Each transferencia call overwrites it, so it has to be
     * copied before the next call, as the first stage does.
     */
    private String ultimaChave;

    /**
     * Start of day d, in the system zone, of one fixed month. The notes are issued on day 10, so a
     * period from day 1 to 28 includes them and one from 11 to 28 does not.
     */
    private static Date dia(int d) {
        return Date.from(LocalDate.of(2025, 2, d).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Overload for a note without an item, whose det carries product code "1".
     */
    private NotaFiscalPropria transferencia(FinFixtures fx, Empresa origem, NaturezaOperacao nat, VersaoNFe versao,
            String cnpjEmit, String cnpjDest, int numero) {
        return transferencia(fx, origem, nat, versao, cnpjEmit, cnpjDest, numero, null);
    }

    /** An authorised own transfer note with its stored XML, whose det is the item's product at 3 x 10.00 (a product "1" without item). */
    private NotaFiscalPropria transferencia(FinFixtures fx, Empresa origem, NaturezaOperacao nat, VersaoNFe versao,
            String cnpjEmit, String cnpjDest, int numero, ItemNotaFiscalPropria item) {
        NotaFiscalPropria np = new NotaFiscalPropria();
        np.setEmpresa(origem);
        np.setNaturezaOperacao(nat);
        np.setVersaoNfe(versao);
        // Status 100, the same cStat the stored protocol carries. transferidaFilial 0 means not
        // yet transferred, and a successful import sets it to 1.
        np.setStatus((short) 100);
        np.setTransferidaFilial((short) 0);
        np.setDataEmissaoNota(dia(10));
        np.setNumeroNota(numero);
        np.setSerie("1");
        // The item is linked to the note on both sides before the note is saved, so it is stored
        // with it.
        if (item != null) {
            item.setNotaFiscalPropria(np);
            np.getItensNotaPropria().add(item);
        }
        // The note is saved first because the XML record needs its identifier.
        fx.save(np);
        // A fixed prefix is padded with fx.unico() and zeros and cut to 44 characters, so each
        // note gets a distinct key of fixed length. The key's last character is written as cDV.
        String chave = ("4225021122233300018155001" + fx.unico() + "0000000000000000000").substring(0, 44);
        XMLNfePropria xml = new XMLNfePropria();
        xml.setIdNotaPropria(np.getIdentificador());
        // The single det is 3 x 10.00 = 30.00, with ICMS at 12% of 30.00 = 3.60. cProd is the
        // item's product identifier when an item is given, otherwise "1". The emitter and
        // recipient CNPJs decide which company the note is addressed to.
        xml.setConteudoXML("<NFe xmlns=\"" + NS + "\"><infNFe Id=\"NFe" + chave + "\" versao=\"4.00\"><ide><cUF>42</cUF><natOp>TRANSFERENCIA</natOp>"
                + "<mod>55</mod><serie>1</serie><nNF>" + numero + "</nNF><dhEmi>2025-02-10T09:30:00-03:00</dhEmi><cDV>" + chave.substring(43) + "</cDV></ide>"
                + "<emit><CNPJ>" + cnpjEmit + "</CNPJ></emit><dest><CNPJ>" + cnpjDest + "</CNPJ></dest>"
                + "<det nItem=\"1\"><prod><cProd>" + (item == null ? "1" : item.getProduto().getIdentificador()) + "</cProd><xProd>Produto</xProd>"
                + "<CFOP>5152</CFOP><uCom>UN</uCom><qCom>3.0000</qCom><vUnCom>10.00</vUnCom><vProd>30.00</vProd></prod><imposto><ICMS><ICMS00><orig>0</orig>"
                + "<CST>00</CST><modBC>3</modBC><vBC>30.00</vBC><pICMS>12.00</pICMS><vICMS>3.60</vICMS></ICMS00></ICMS></imposto></det>"
                + "<total><ICMSTot><vICMS>3.60</vICMS><vFrete>0.00</vFrete><vSeg>0.00</vSeg><vDesc>0.00</vDesc><vIPI>0.00</vIPI>"
                + "<vOutro>0.00</vOutro><vNF>30.00</vNF></ICMSTot></total></infNFe></NFe>");
        // The protocol repeats the key with cStat 100. The archive step later joins it to the note
        // as an nfeProc that contains protNFe.
        xml.setConteudoAprovacao("<protNFe xmlns=\"" + NS + "\" versao=\"4.00\"><infProt><chNFe>" + chave + "</chNFe><cStat>100</cStat></infProt></protNFe>");
        serviceXmlPropria.saveOrUpdate(xml);
        ultimaChave = chave;
        return np;
    }

    /**
     * The result map holds untyped lists, so the lists of errors and generated notes are cast
     * here.
     */
    @SuppressWarnings("unchecked")
    @Test
    void transferWithoutSupplierOrDeParaIsReported() {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("SC");
        // Fresh CNPJs for both companies, so the supplier lookup and the destination filter see
        // only this run's parties.
        String cnpjOrigem = fx.cnpjUnico();
        String cnpjDestino = fx.cnpjUnico();
        Pessoa pOrigem = fx.pessoa("Matriz", cnpjOrigem, cidade);
        Empresa origem = fx.empresa(pOrigem);
        Empresa destino = fx.empresa(fx.pessoa("Filial", cnpjDestino, cidade));
        // Gives the destination company its option records (taxes per company, purchasing,
        // accounting, no WMS) before any import runs.
        DadosEmpresaTeste.novasOpcoesContabeis(destino);
        OpcoesImpostos impostos = new OpcoesImpostos();
        impostos.setGrupoEmpresa(destino.getGrupoEmpresa());
        OpcoesImpostosEmp impostosEmp = new OpcoesImpostosEmp();
        impostosEmp.setEmpresa(destino);
        impostosEmp.setOpcoesImpostos(impostos);
        impostos.getOpcoesImpostosEmpresas().add(impostosEmp);
        impostosEmp.setFiltrarProdutosModeloFiscal((short) 1);
        OpcoesCompraSuprimentos compras = new OpcoesCompraSuprimentos();
        compras.setEmpresa(destino);
        compras.setMarcarOpcaoIcmsStSomCusto((short) 0);
        EmpresaContabilidade contabilidade = zerado(new EmpresaContabilidade());
        contabilidade.setEmpresa(destino);
        fx.save(impostos, impostosEmp, compras, contabilidade);
        FixturesSuprimentos.semWms(destino);
        NaturezaOperacao nat = new NaturezaOperacao();
        // A unique description keeps the nature from clashing with earlier runs; the import
        // selects notes by this nature's identifier.
        nat.setDescricao("TRANSFERENCIA " + fx.unico());
        VersaoNFe versao = new VersaoNFe();
        versao.setCodigo("4.00");
        fx.save(nat, versao);
        // A note number in 0..999999 from the clock. The three notes use numero, numero + 1 and
        // numero + 2, so messages can be matched by number.
        int numero = (int) (System.nanoTime() % 1_000_000);
        NotaFiscalPropria paraFilial = transferencia(fx, origem, nat, versao, cnpjOrigem, cnpjDestino, numero);
        // The key of the note to the destination is copied before the next call overwrites
        // ultimaChave.
        String chave = ultimaChave;
        // A second note of the same nature and day, addressed to another CNPJ. The single error
        // below shows it is left out.
        transferencia(fx, origem, nat, versao, cnpjOrigem, fx.cnpjUnico(), numero + 1);

        // Arguments are the nature identifier as a string, the period from day 1 to day 28, and
        // the destination CNPJ.
        HashMap<String, List<?>> r = serviceNotaTerceiros.importarNotaTerceirosPorXML(String.valueOf(nat.getIdentificador()), dia(1), dia(28), cnpjDestino);

        assertTrue(r.get("notasGeradas").isEmpty());
        List<String> erros = (List<String>) r.get("notasNaoGeradas");
        assertEquals(1, erros.size(), erros.toString());
        // The message names the note number and the issuer CNPJ that matched no supplier.
        assertTrue(erros.get(0).contains("Nr. Nota: " + numero), erros.get(0));
        assertTrue(erros.get(0).contains("Nenhum Fornecedor encontrado para o CNPJ: " + cnpjOrigem), erros.get(0));
        // out of the period: nothing at all
        r = serviceNotaTerceiros.importarNotaTerceirosPorXML(String.valueOf(nat.getIdentificador()), dia(11), dia(28), cnpjDestino);
        // Notes dated day 10 fall before a period starting on day 11, so not even an error is
        // reported.
        assertTrue(r.get("notasNaoGeradas").isEmpty());

        // the issuer as a supplier, still without de/para
        Fornecedor f = new Fornecedor();
        f.setPessoa(pOrigem);
        f.setAtivo((short) 1);
        f.setTipo((short) 0);
        // The origin person becomes a state contributor through its complement, which is saved
        // together with the supplier.
        pOrigem.getComplemento().setContribuinteEstado((short) 1);
        CategoriaPessoa categoria = new CategoriaPessoa();
        categoria.setDescricao("Filiais " + fx.unico());
        // The billing unit ties the supplier and its person to a new category; the fiscal model of
        // the last stage uses that same category.
        UnidadeFatFornecedor un = new UnidadeFatFornecedor();
        un.setCategoriaPessoa(categoria);
        un.setFornecedor(f);
        un.setPessoa(pOrigem);
        un.setUnidadeFatPadrao((short) 1);
        fx.save(pOrigem.getComplemento(), f, categoria, un);
        r = serviceNotaTerceiros.importarNotaTerceirosPorXML(String.valueOf(nat.getIdentificador()), dia(1), dia(28), cnpjDestino);
        erros = (List<String>) r.get("notasNaoGeradas");
        assertEquals(1, erros.size(), erros.toString());
        assertTrue(erros.get(0).contains("Nenhum DePara Fornecedor encontrado para o fornecedor: " + pOrigem.getNome() + " - " + cnpjOrigem), erros.get(0));
        // The own note is read back inside a transaction: after the failed import it is still 0,
        // not transferred.
        assertEquals((short) 0, fx.tx(() -> sessionFactory.getCurrentSession().get(NotaFiscalPropria.class, paraFilial.getIdentificador()).getTransferidaFilial()));

        // a de/para of the supplier for the company without the entry operation nature: the XML is
        // archived as nfeProc under the key, the note is not built
        DeParaFornecedor dePara = new DeParaFornecedor();
        dePara.setDataCadastro(new Date());
        DeParaFornecedorEmpresa deParaEmpresa = new DeParaFornecedorEmpresa();
        deParaEmpresa.setDeParaFornecedor(dePara);
        deParaEmpresa.setEmpresa(destino);
        DeParaFornecedorForn deParaForn = new DeParaFornecedorForn();
        deParaForn.setDeParaFornecedor(dePara);
        deParaForn.setFornecedor(f);
        dePara.getEmpresas().add(deParaEmpresa);
        dePara.getFornecedores().add(deParaForn);
        fx.save(dePara);
        r = serviceNotaTerceiros.importarNotaTerceirosPorXML(String.valueOf(nat.getIdentificador()), dia(1), dia(28), cnpjDestino);
        erros = (List<String>) r.get("notasNaoGeradas");
        assertEquals(1, erros.size(), erros.toString());
        assertTrue(erros.get(0).contains("Nao foi cadastrado Natureza de Operacao no cadastro do De/Para"), erros.get(0));
        // Looked up by the key of the note to the destination. It must be wrapped as nfeProc with
        // its protocol, and it has no third-party note identifier because no entry was built.
        XMLNfeTerceiros arquivado = serviceXmlTerceiros.getByChave(chave);
        assertTrue(arquivado.getConteudoXML().startsWith("<nfeProc"), arquivado.getConteudoXML());
        assertTrue(arquivado.getConteudoXML().contains("<protNFe"), arquivado.getConteudoXML());
        assertNull(arquivado.getIdNotaTerceiros());

        // With the entry nature on the de/para, the own note's item (product with its grade and lot)
        // and a fiscal model of CFOP suffix 152 for it, the entry is made with CFOP 1.152.
        NaturezaOperacao entrada = new NaturezaOperacao();
        entrada.setDescricao("ENTRADA TRANSF " + fx.unico());
        entrada.setAtivo((short) 1);
        entrada.setTipoEstoque(0);
        dePara.setNaturezaOperacao(entrada);
        fx.save(entrada, dePara);
        ItemNotaFiscalPropria item = item(fx, destino);
        // CFOP "1.152" must exist, for the model's suffix "152" to resolve to it on entry.
        Cfop cfop = zerado(new Cfop());
        cfop.setCodigo("1.152");
        IncidenciaIcms cst = new IncidenciaIcms();
        cst.setCodigo("000");
        IncidenciaIpi ipi = new IncidenciaIpi();
        ipi.setCodigo("03");
        IncidenciaPisCofins pisCofins = new IncidenciaPisCofins();
        pisCofins.setCodigo("98");
        ModeloFiscalIcms modIcms = zerado(new ModeloFiscalIcms());
        modIcms.setIncidenciaIcms(cst);
        ModeloFiscalIpi modIpi = zerado(new ModeloFiscalIpi());
        modIpi.setIncidenciaIpi(ipi);
        ModeloFiscalPisCofins modPisCofins = zerado(new ModeloFiscalPisCofins());
        modPisCofins.setIncidenciaPisCofins(pisCofins);
        fx.save(cfop, cst, ipi, pisCofins, modIcms, modIpi, modPisCofins);
        // The fiscal model is keyed by destination company, its state, the supplier's category,
        // the entry nature and the item's product.
        ModeloFiscal modelo = zerado(new FisFixtures(sessionFactory, transactionManager).modeloFiscal(destino, cidade.getUf(), categoria, entrada, item.getProduto(), (short) 2, (short) 2));
        // Only the suffix is stored on the model; the entry's item is expected to carry the full
        // code "1.152".
        modelo.setCfop("152");
        modelo.setModeloFiscalIcms(modIcms);
        modelo.setModeloFiscalIpi(modIpi);
        modelo.setModeloFiscalPisCofins(modPisCofins);
        serviceModeloFiscal.saveOrUpdate(serviceModeloFiscal.beforeSave(modelo));
        // A third note, numbered numero + 2, whose det names the item's product so the entry can
        // use its grade and lot.
        NotaFiscalPropria comItem = transferencia(fx, origem, nat, versao, cnpjOrigem, cnpjDestino, numero + 2, item);

        r = serviceNotaTerceiros.importarNotaTerceirosPorXML(String.valueOf(nat.getIdentificador()), dia(1), dia(28), cnpjDestino);

        List<NotaFiscalTerceiros> geradas = (List<NotaFiscalTerceiros>) r.get("notasGeradas");
        // When the count is wrong, the list of errors is shown as the failure message.
        assertEquals(1, geradas.size(), r.get("notasNaoGeradas").toString());
        ItemNotaTerceiros entradaItem = geradas.get(0).getItemNotaTerceiros().get(0);
        assertEquals("1.152", entradaItem.getItemNotaLivroFiscal().getCfop().getCodigo());
        // Product value 30.00 from the XML's 3 x 10.00.
        assertEquals(30.0, entradaItem.getVrProduto(), 0.001);
        // The import marks the own note with the item as transferred.
        assertEquals((short) 1, fx.tx(() -> sessionFactory.getCurrentSession().get(NotaFiscalPropria.class, comItem.getIdentificador()).getTransferidaFilial()));
    }

    /** An item of 3 of a product of the company (given its single grade, a lot and a management account). */
    private ItemNotaFiscalPropria item(FinFixtures fx, Empresa empresa) {
        // Color, billing options and management account get unique names so that repeated runs do
        // not collide.
        Cor cor = new Cor();
        cor.setNome("Unica " + fx.unico());
        OpcoesFaturamento faturamento = new OpcoesFaturamento();
        faturamento.setEmpresa(empresa);
        // The billing options use a single grade with the color above; the item's grade line is
        // built on the product's grade.
        faturamento.setUsarGradeUnica(1.0);
        faturamento.setCor(cor);
        PlanoContaGerencial gerencial = new PlanoContaGerencial();
        gerencial.setDescricao("Mercadorias " + fx.unico());
        fx.save(cor, faturamento, gerencial);
        // The product is zeroed and then given the management account before it is saved.
        Produto produto = FixturesSuprimentos.produto(empresa, "Parafuso", p -> zerado(p).setPlanoContaGerencial(gerencial));
        ItemNotaFiscalPropria item = new ItemNotaFiscalPropria();
        item.setNumeroItem(1);
        item.setProduto(produto);
        item.setQuantidadeTotal(3.0);
        GradeItemNotaFiscalPropria grade = new GradeItemNotaFiscalPropria();
        grade.setItemNotaFiscalPropria(item);
        grade.setGradeCor(FixturesSuprimentos.grade(produto));
        grade.setLoteFabricacao(FixturesSuprimentos.lote(produto, "L1", new Date()));
        // The grade quantity equals the item's total of 3, which is also the qCom written into the
        // XML.
        grade.setQuantidade(3.0);
        item.getGradesNotaFiscalPropria().add(grade);
        return item;
    }
}
