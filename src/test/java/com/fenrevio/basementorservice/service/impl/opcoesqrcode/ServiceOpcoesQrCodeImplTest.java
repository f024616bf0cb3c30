/*
 * Checks how ServiceOpcoesQrCodeImpl turns scanned text into field values. saveOrUpdate stores a
 * company's models, parse matches text against the models of one class, and evaluate converts one
 * match into typed data. Each match is a one-entry map from the model item to its captured values
 * keyed by token name, so the test reads each match with values().iterator().next(). Models are
 * scoped by company and by class name, which the last calls show: another company gets no match,
 * and text that fits only the Produto model gets none either.
 */
package com.fenrevio.basementorservice.service.impl.opcoesqrcode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.opcoesqrcode.EnumConstTokensModeloQrCode;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemModeloQrCode;
import com.fenrevio.basementor.model.vo.ItemTokenModeloQrCode;
import com.fenrevio.basementor.model.vo.ModeloQrCode;
import com.fenrevio.basementor.model.vo.OpcoesQrCode;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TokenQrCode;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.service.impl.opcoesqrcode.model.TempDadosQrCode;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * QR-code models: scanned content is matched against the company's text models of the class asked for
 * (longest model first, every model that matches), and the captured values of the first match are mapped to
 * the plate, weight and driver fields.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceOpcoesQrCodeImplTest {

    @Autowired
    ServiceOpcoesQrCodeImpl service;

    /**
     * Builds one model of the given class from its pattern text, with one token item for each
     * token passed. The tokens must already be saved, because the items only refer to them.
     */
    private static ItemModeloQrCode modelo(ModeloQrCode de, String parametrizacao, TokenQrCode... tokens) {
        ItemModeloQrCode m = new ItemModeloQrCode();
        m.setModeloQrCode(de);
        m.setParametrizacao(parametrizacao);
        m.setDataCadastro(new Date());
        for (TokenQrCode t : tokens) {
            ItemTokenModeloQrCode it = new ItemTokenModeloQrCode();
            it.setToken(t);
            m.getItensQrCode().add(it);
        }
        return m;
    }

    /**
     * The key is the enum constant's name, the same text that appears inside braces in the
     * patterns, such as {PLACA}.
     */
    private static TokenQrCode token(EnumConstTokensModeloQrCode chave) {
        TokenQrCode t = new TokenQrCode();
        t.setChave(chave.name());
        return t;
    }

    @Test
    void scannedContentIsMatchedAndMappedToFields() throws Exception {
        Empresa empresa = FixturesGestao.empresa();
        ModeloQrCode dePedido = new ModeloQrCode();
        dePedido.setModelo(Pedido.class.getSimpleName());
        ModeloQrCode deProduto = new ModeloQrCode();
        deProduto.setModelo(Produto.class.getSimpleName());
        TokenQrCode placa = token(EnumConstTokensModeloQrCode.PLACA);
        TokenQrCode peso = token(EnumConstTokensModeloQrCode.PESO_BRUTO);
        TokenQrCode cpf = token(EnumConstTokensModeloQrCode.CPF_MOTORISTA);
        // Classes and tokens are saved first, because the options built below refer to them.
        FixturesGestao.save(dePedido, deProduto, placa, peso, cpf);

        OpcoesQrCode op = new OpcoesQrCode();
        op.setEmpresa(empresa);
        op.setDataCadastro(new Date());
        // Four models in all: two Pedido patterns that share a prefix, one Pedido pattern with a
        // literal "NF:", and one Produto pattern that Pedido parsing must skip.
        op.getModelos().add(modelo(dePedido, "{PLACA}|{PESO_BRUTO}", placa, peso));
        op.getModelos().add(modelo(dePedido, "{PLACA}|{PESO_BRUTO}|{CPF_MOTORISTA}", placa, peso, cpf));
        op.getModelos().add(modelo(dePedido, "NF:{PLACA}", placa));
        op.getModelos().add(modelo(deProduto, "{PLACA}", placa));
        service.saveOrUpdate(op);

        List<Map<ItemModeloQrCode, Map<String, String>>> found = service.parse(empresa, "ABC1D23|1.234,50|12345678901", Pedido.class);
        // Both pipe patterns match. The NF: pattern needs its literal prefix, and the Produto
        // model belongs to another class.
        assertEquals(2, found.size());
        Map<String, String> maisLongo = found.get(0).values().iterator().next();
        // The three-token pattern comes first and splits the text at each pipe.
        assertEquals(Map.of("PLACA", "ABC1D23", "PESO_BRUTO", "1.234,50", "CPF_MOTORISTA", "12345678901"), maisLongo);
        // In the two-token pattern the last placeholder takes the rest of the text, pipe included.
        assertEquals("1.234,50|12345678901", found.get(1).values().iterator().next().get("PESO_BRUTO"));

        // evaluate reads "1.234,50" with the dot as thousands separator and the comma as decimal
        // mark, giving 1234.5. The net weight has no token and stays 0.0.
        TempDadosQrCode dados = service.evaluate(found.get(0));
        assertEquals("ABC1D23", dados.getPlaca());
        assertEquals(1234.5, dados.getPesoBruto());
        assertEquals("12345678901", dados.getCpfMotorista());
        assertEquals(0.0, dados.getPesoLiquido());

        assertTrue(service.parse(empresa, "sem separador", Pedido.class).isEmpty());
        // Only the NF: pattern matches, and it captures the text after the literal prefix.
        assertEquals(List.of(Map.of("PLACA", "XYZ9A88")), service.parse(empresa, "NF:XYZ9A88", Pedido.class).stream()
                .map(m -> m.values().iterator().next()).toList());
        // A new company has no models, so even text that would match gives an empty list.
        assertTrue(service.parse(FixturesGestao.empresa(), "ABC1D23|1", Pedido.class).isEmpty());
    }
}
