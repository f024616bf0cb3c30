/*
 * Exercises barcode resolution against the Spring context, with two products made for one company:
 * one carries an EAN and one does not. The test resolves an EAN, a code generated from a product
 * id and the bare id through getEntityByCodBarras, and checks that a string with letters is
 * rejected. It then feeds a small two-column collector file to processCodigoBarrasColetor and
 * checks how its quantities are merged per product.
 */
package com.fenrevio.basementorservice.service.impl.codigobarras;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.constants.enums.codigobarras.EnumConstCodigoBarras;
import com.fenrevio.basementor.constants.enums.estoque.EnumTipoArquivoColetorCodBarras;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.components.codigobarras.CompCodigoBarras;
import com.fenrevio.basementorservice.service.impl.proccodigobarras.ServiceProcCodigoBarrasImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Resolve scanned barcodes: an EAN, a generated product code and a plain id lead to the product;
 * the collector file lines are summed per code.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceCodigoBarrasGenericImplTest {

    /**
     * Resolver under test; it is given the product service as the source of the entities it
     * returns.
     */
    @Autowired
    ServiceCodigoBarrasGenericImpl serviceCodigoBarrasGeneric;

    @Autowired
    ServiceProcCodigoBarrasImpl serviceProcCodigoBarras;

    @Autowired
    ServiceProdutoImpl serviceProduto;

    @Test
    void eachKindOfBarcodeLeadsToItsProduct() throws Exception {
        Empresa empresa = DadosTeste.empresa(DadosTeste.cidade("Cidade do coletor", "RS"));
        // A fresh EAN-13 per run, so no other product already carries it.
        String ean = DadosTeste.ean13();
        // One product owns the EAN; the other has none and can be found only by its id or a
        // generated code.
        Produto comEan = DadosTeste.produto(empresa, "Com ean " + ean, ean);
        Produto semEan = DadosTeste.produto(empresa, "Sem ean " + ean, null);

        // The resolver's result is cast to Produto because it is returned under a more general
        // type.
        assertEquals(comEan.getIdentificador(), ((Produto) serviceCodigoBarrasGeneric.getEntityByCodBarras(ean, serviceProduto)).getIdentificador());
        // A code is generated for the product kind from the id of the product that has no EAN; it
        // is 15 characters long.
        String gerado = new CompCodigoBarras().createCodigoBarras(EnumConstCodigoBarras.CODIGO_BARRAS_PRODUTO, semEan.getIdentificador());
        assertEquals(15, gerado.length());
        assertEquals(semEan.getIdentificador(), ((Produto) serviceCodigoBarrasGeneric.getEntityByCodBarras(gerado, serviceProduto)).getIdentificador());
        // The bare id written as a string also resolves to the product.
        assertEquals(semEan.getIdentificador(), ((Produto) serviceCodigoBarrasGeneric.getEntityByCodBarras(
                String.valueOf(semEan.getIdentificador()), serviceProduto)).getIdentificador());
        // with the EAN kind not allowed, a valid EAN is read as an id
        assertEquals(EnumConstCodigoBarras.CODIGO_BARRAS_ID_ENTIDADE, new CompCodigoBarras().identificaTipoCodBarras(ean,
                new EnumConstCodigoBarras[]{EnumConstCodigoBarras.CODIGO_BARRAS_PRODUTO}));
        // "12A4" mixes a letter into digits, so it is neither an id nor a known code, and
        // ExceptionInvalidData is thrown.
        assertThrows(ExceptionInvalidData.class, () -> serviceCodigoBarrasGeneric.getEntityByCodBarras("12A4", serviceProduto));

        // Four lines: the EAN with 2, the EAN with 3,5 written with a decimal comma, the plain id
        // with no quantity, and a code that matches nothing.
        String arquivo = ean + ";2\n" + ean + ";3,5\n" + semEan.getIdentificador() + ";\nNAOEXISTE" + ean + ";4\n";
        List<ServiceProcCodigoBarrasImpl.CodigoBarrasItem> itens = serviceProcCodigoBarras.processCodigoBarrasColetor(arquivo,
                EnumTipoArquivoColetorCodBarras.DUAS_COLUNAS_COM_SEPARADOR, ";");
        // Two items remain: the EAN lines merge into 2 + 3.5 = 5.5, the id line with an empty
        // quantity counts as 1.0, and the unmatched line is dropped.
        assertEquals(2, itens.size());
        // Items come in the order their codes first appear in the file, so the EAN product is
        // first.
        assertEquals(comEan.getIdentificador(), itens.get(0).getProduto().getIdentificador());
        assertEquals(5.5, itens.get(0).getQuantidade(), 0.0001);
        assertEquals(semEan.getIdentificador(), itens.get(1).getProduto().getIdentificador());
        assertEquals(1.0, itens.get(1).getQuantidade(), 0.0001);
    }
}
