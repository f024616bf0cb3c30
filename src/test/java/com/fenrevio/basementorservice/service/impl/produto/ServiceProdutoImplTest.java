/*
 * Exercises the product service against the Spring context and its database. Each test builds its
 * own company and products through DadosTeste, using fresh EAN-13 codes and unique suffixes, so
 * runs do not collide on stored rows. The first two tests follow a product rename into the product
 * log, and the first also follows the lot that appears once loteUnico is set. The next two save an
 * auxiliary-code parametrization for a species, then save products of that species through novo,
 * which copies a model product. The last queries a GTIN over HTTP with a generated A1 certificate.
 */
package com.fenrevio.basementorservice.service.impl.produto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.logproduto.EnumConstLogProduto;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LogProduto;
import com.fenrevio.basementor.model.vo.ParamCodAuxProduto;
import com.fenrevio.basementor.model.vo.ParamCodAuxProdutoEspecie;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.StatusLoteFabricacao;
import com.fenrevio.basementor.model.vo.TipoParamCodAuxProduto;
import com.fenrevio.basementor.model.vo.TipoVariavelCodAuxProduto;
import com.fenrevio.basementorclientwebservices.ccgconsgtin.model.TRetConsGTIN;
import com.fenrevio.basementorexceptions.exceptions.impl.certificado.ExceptionCertificado;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.paramcodauxproduto.ServiceParamCodAuxProdutoImpl;
import com.fenrevio.basementorservice.service.impl.statuslotefabricacao.ServiceStatusLoteFabricacaoImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Register products: barcode look-up, the single lot made after save, the log of a renamed
 * product and the auxiliary code generated from the parametrization of its species.
 * Check a GTIN at the national GTIN registry (its stand-in) with the company's A1 certificate.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceProdutoImplTest {

    @Autowired
    ServiceProdutoImpl serviceProduto;

    @Autowired
    ServiceLogProdutoImpl serviceLogProduto;

    @Autowired
    ServiceLoteFabricacaoImpl serviceLoteFabricacao;

    @Autowired
    ServiceParamCodAuxProdutoImpl serviceParamCodAuxProduto;

    @Autowired
    ServiceStatusLoteFabricacaoImpl serviceStatusLoteFabricacao;

    @Test
    void productIsFoundByBarcodeGetsItsSingleLotAndLogsARename() {
        Empresa empresa = DadosTeste.empresa(DadosTeste.cidade("Cidade do produto", "RS"));
        String ean = DadosTeste.ean13();
        Produto p = DadosTeste.produto(empresa, "Parafuso " + ean, ean);
        // A barcode look-up returns the product saved with that EAN, compared by identifier.
        assertEquals(p.getIdentificador(), serviceProduto.getByCodigoBarras(ean).getIdentificador());
        assertEquals("UN", serviceProduto.getByCodigoBarrasRes(ean).getUnidadeMedidaSigla());
        // A freshly generated EAN-13 belongs to no product, so the look-up yields null rather than
        // throwing.
        assertNull(serviceProduto.getByCodigoBarras(DadosTeste.ean13()));
        // Before loteUnico is set the product has no manufacturing lot; this zero is the baseline
        // for the lot the save below creates.
        assertEquals(0, serviceLoteFabricacao.findLoteFabricacaoProduto(p.getIdentificador()).size());

        // The rename and the lot settings go on the product reloaded by identifier, and the log
        // checked below records the name p was saved with.
        Produto alterado = DadosTeste.carregarProduto(p.getIdentificador());
        alterado.setNome("Parafuso sextavado " + ean);
        alterado.setLoteUnico((short) 1);
        StatusLoteFabricacao status = new StatusLoteFabricacao();
        status.setLoteBloqueado((short) 0);
        // The status with loteBloqueado 0 is saved first, so the product refers to a stored status
        // row when it is saved with loteUnico 1.
        alterado.setStatusLoteFabricacao(serviceStatusLoteFabricacao.saveOrUpdate(status));
        serviceProduto.saveOrUpdate(alterado);

        // Saving with loteUnico 1 creates exactly one lot for the product.
        assertEquals(1, serviceLoteFabricacao.findLoteFabricacaoProduto(p.getIdentificador()).size());
        // The open name log keeps the name from before the rename, "Parafuso " plus the EAN, as
        // its previous content.
        assertEquals("Parafuso " + ean, serviceLogProduto.getLogProdutoAberto(EnumConstLogProduto.DESCRICAO_NOME_PRODUTO, alterado).getConteudoAnterior());
        // saving it again keeps the one lot
        serviceProduto.saveOrUpdate(alterado);
        assertEquals(1, serviceLoteFabricacao.findLoteFabricacaoProduto(p.getIdentificador()).size());
    }

    @Test
    void aRenameDaysAfterTheLastOneKeepsTheClosedLogAndOpensANewOne() {
        Empresa empresa = DadosTeste.empresa(DadosTeste.cidade("Cidade do produto", "RS"));
        String ean = DadosTeste.ean13();
        Produto p = DadosTeste.produto(empresa, "Porca " + ean, ean);
        LogProduto anterior = new LogProduto();
        anterior.setCodigo(EnumConstLogProduto.DESCRICAO_NOME_PRODUTO.getValue());
        anterior.setConteudoAnterior("Porca antiga " + ean);
        // The earlier log starts three days back: 3 × 86,400,000 ms = 259,200,000 ms before now.
        anterior.setDataIniUtilDesc(new Date(System.currentTimeMillis() - 3 * 86400000L));
        anterior.setProduto(p);
        // The returned instance is kept so its identifier can be read back after the rename.
        anterior = serviceLogProduto.saveOrUpdate(anterior);

        Produto alterado = DadosTeste.carregarProduto(p.getIdentificador());
        alterado.setNome("Porca sextavada " + ean);
        // avaliarCriarLog compares the stored product p with the reloaded one, which differ only
        // in name.
        serviceLogProduto.avaliarCriarLog(p, alterado);

        // The earlier log, read back by identifier, still holds the oldest name.
        assertEquals("Porca antiga " + ean, serviceLogProduto.get(anterior.getIdentificador()).getConteudoAnterior());
        // The open log now carries the name p had just before this rename.
        assertEquals("Porca " + ean, serviceLogProduto.getLogProdutoAberto(EnumConstLogProduto.DESCRICAO_NOME_PRODUTO, alterado).getConteudoAnterior());
    }

    @Test
    void auxiliaryCodeFollowsTheSpeciesParametrizationInSequence() {
        // the variable types are fixed rows of the system: 1 fixed text, 2 sequence, 3 species
        DadosTeste.emTransacao(() -> {
            // UPDATE OR INSERT ... MATCHING writes a row only when its identifier is missing, so
            // this setup can run in every test without duplicating the rows.
            for (int id = 1; id <= 3; id++) {
                serviceProduto.getDao().sqlQuery("update or insert into TIPO_VARIAVEL_COD_AUX_PRODUTO (IDENTIFICADOR) values (:id) matching (IDENTIFICADOR)")
                        .setParameter("id", id).executeUpdate();
            }
            return null;
        });
        Empresa empresa = DadosTeste.empresa(DadosTeste.cidade("Cidade do codigo", "RS"));
        // The model is saved without an EAN; novo reuses only its company, unit and species.
        Produto modelo = DadosTeste.produto(empresa, "Modelo " + DadosTeste.unico(6), null);
        // The unique five-character part makes the prefix, and so the expected codes, different on
        // each run.
        String prefixo = "P" + DadosTeste.unico(5) + "-";

        ParamCodAuxProduto param = new ParamCodAuxProduto();
        ParamCodAuxProdutoEspecie esp = new ParamCodAuxProdutoEspecie();
        // This species entry ties the parametrization to the model's species, and its content X is
        // what the species part adds to the code.
        esp.setEspecie(modelo.getEspecie());
        esp.setConteudo("X");
        param.getEspecies().add(esp);
        // Parts are listed in code order: the fixed prefix, then the species, then a sequence with
        // mask 0000.
        param.getTipoParamCodAuxProduto().add(tipo(1L, null, prefixo));
        // the species part: the product's species (read in another session) is found in the
        // parametrization read by the save
        param.getTipoParamCodAuxProduto().add(tipo(3L, null, null));
        // With mask 0000 the first product gets 0001 and the second 0002, giving prefix + X0001
        // and prefix + X0002.
        param.getTipoParamCodAuxProduto().add(tipo(2L, "0000", null));
        // What gets stored is the result of beforeSave, not the object built above.
        serviceParamCodAuxProduto.saveOrUpdate(serviceParamCodAuxProduto.beforeSave(param));

        Produto primeiro = novo(modelo, null);
        Produto segundo = novo(modelo, null);
        // A product given its own auxiliary code keeps it instead of receiving a generated one.
        Produto proprio = novo(modelo, "MEU-CODIGO");
        assertEquals(prefixo + "X0001", primeiro.getCodigoAuxiliar());
        assertEquals(prefixo + "X0002", segundo.getCodigoAuxiliar());
        assertEquals("MEU-CODIGO", proprio.getCodigoAuxiliar());
        // getByCodigoAuxiliar finds the second product by its generated code.
        assertEquals(segundo.getIdentificador(), serviceProduto.getByCodigoAuxiliar(prefixo + "X0002").getIdentificador());
    }

    /** With the sequence before a text of two or more characters, the sequence keeps counting. */
    @Test
    void auxiliaryCodeWithTheSequenceFirstKeepsCounting() {
        // These are the same fixed rows as in the previous test, written again because the tests
        // may run in any order.
        DadosTeste.emTransacao(() -> {
            for (int id = 1; id <= 3; id++) {
                serviceProduto.getDao().sqlQuery("update or insert into TIPO_VARIAVEL_COD_AUX_PRODUTO (IDENTIFICADOR) values (:id) matching (IDENTIFICADOR)")
                        .setParameter("id", id).executeUpdate();
            }
            return null;
        });
        Produto modelo = DadosTeste.produto(DadosTeste.empresa(DadosTeste.cidade("Cidade do codigo", "RS")), "Modelo " + DadosTeste.unico(6), null);
        String sufixo = "-S" + DadosTeste.unico(5);
        ParamCodAuxProduto param = new ParamCodAuxProduto();
        ParamCodAuxProdutoEspecie esp = new ParamCodAuxProdutoEspecie();
        esp.setEspecie(modelo.getEspecie());
        param.getEspecies().add(esp);
        // Here the sequence comes first and the fixed text after it.
        param.getTipoParamCodAuxProduto().add(tipo(2L, "0000", null));
        param.getTipoParamCodAuxProduto().add(tipo(1L, null, sufixo));
        serviceParamCodAuxProduto.saveOrUpdate(serviceParamCodAuxProduto.beforeSave(param));

        // With a suffix of -S12345, the first two products get 0001-S12345 and 0002-S12345.
        assertEquals("0001" + sufixo, novo(modelo, null).getCodigoAuxiliar());
        assertEquals("0002" + sufixo, novo(modelo, null).getCodigoAuxiliar());
    }

    @Test
    void gtinIsCheckedAtTheRegistryWithTheCompanyCertificate() throws Exception {
        String gtin = DadosTeste.ean13();
        // The GTIN is registered with its description, NCM and a CEST list at the local HTTP
        // service before any query; that service's state is checked below.
        DadosTeste.post("http://127.0.0.1:18103/stub/gtin", "{\"GTIN\":\"" + gtin + "\",\"xProd\":\"CAFE TORRADO 500G\",\"NCM\":\"09012100\",\"CEST\":[\"1709600\"]}");
        ConfiguracaoCertificado cert = new ConfiguracaoCertificado();
        cert.setSenha("senha123");
        // The PFX from certificadoA1 is protected by the same password set just above on the
        // configuration.
        cert.setArquivoPFX(DadosTeste.certificadoA1(DadosTeste.cnpj(), "senha123"));

        TRetConsGTIN ret = serviceProduto.consultarCodigoBarras(gtin, cert);
        // The registered GTIN comes back with status 9490 and the posted data, with CEST as a
        // one-element list.
        assertEquals("9490", ret.getCStat());
        assertEquals("CAFE TORRADO 500G", ret.getXProd());
        assertEquals("09012100", ret.getNcm());
        assertEquals(List.of("1709600"), ret.getCest());
        // a wrong check digit is refused by the registry
        String errado = gtin.substring(0, 12) + ((gtin.charAt(12) - '0' + 1) % 10);
        assertEquals("9494", serviceProduto.consultarCodigoBarras(errado, cert).getCStat());
        // The local service's recorded state contains the GTIN, so the queries reached it.
        assertTrue(DadosTeste.get("http://127.0.0.1:18103/stub/state").contains(gtin));
        // without a certificate file nothing is sent
        assertThrows(ExceptionCertificado.class, () -> serviceProduto.consultarCodigoBarras(gtin, new ConfiguracaoCertificado()));
    }

    /**
     * Builds one part of the parametrization. tipoVariavel picks the variable row by identifier
     * and mascara formats a sequence. A non-null fixo sets the fixed text and also sets the fixo
     * flag to 1.
     */
    private TipoParamCodAuxProduto tipo(Long tipoVariavel, String mascara, String fixo) {
        TipoParamCodAuxProduto t = new TipoParamCodAuxProduto();
        TipoVariavelCodAuxProduto v = new TipoVariavelCodAuxProduto();
        v.setIdentificador(tipoVariavel);
        t.setTipoVariavelCodAuxProduto(v);
        t.setMascara(mascara);
        t.setVariavelFixa(fixo);
        t.setFixo(fixo != null ? 1 : 0);
        return t;
    }

    /**
     * Saves a new active product with the model's company, unit and species, so it falls under
     * that species' parametrization. A null codAux leaves the code to be generated by the save.
     */
    private Produto novo(Produto modelo, String codAux) {
        Produto p = new Produto();
        p.setNome("Produto " + DadosTeste.unico(6));
        p.setAtivo((short) 1);
        p.setEmpresa(modelo.getEmpresa());
        p.setUnidadeMedida(modelo.getUnidadeMedida());
        p.setEspecie(modelo.getEspecie());
        p.setCodigoAuxiliar(codAux);
        return serviceProduto.saveOrUpdate(p);
    }
}
