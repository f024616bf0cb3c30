/*
 * Tests asset code generation and the value totals in ServiceBemImpl. The item helper builds the
 * ordered parts of a code parametrization. The bem helper saves a new asset of a type through the
 * service and returns the saved asset, whose code is then compared with the expected layout. A
 * third test feeds components and depreciation figures into apurarValorTotalBem and reads the
 * purchase and current values back from the same DTO.
 */
package com.fenrevio.basementorservice.service.impl.bem;

import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.constants.enums.bem.parametrizacaocodigobem.EnumConstTipoItemParametrizacaoCodigoBem;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.model.vo.Bem;
import com.fenrevio.basementor.model.vo.ItemParametrizacaoCodigoBem;
import com.fenrevio.basementor.model.vo.ParametrizacaoCodigoBem;
import com.fenrevio.basementor.model.vo.ParametrizacaoCodigoBemTipoBem;
import com.fenrevio.basementor.model.vo.TipoBem;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.bem.web.DTOBem;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Fixed assets: the asset code comes from the parametrization of its type (type content,
 * fixed text, next zero-padded sequence); a type without parametrization is refused; purchase
 * and current value from the components and depreciations.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceBemImplTest {

    @Autowired
    ServiceBemImpl service;

    /**
     * Adds one code part and links it both ways: the item points at its parametrization and is
     * appended to the parametrization's item list. indice gives the part's position, and fixo is
     * set to 0.0 on every part.
     */
    private ItemParametrizacaoCodigoBem item(ParametrizacaoCodigoBem p, String indice, EnumConstTipoItemParametrizacaoCodigoBem tipo, String fixa, String mascara) {
        ItemParametrizacaoCodigoBem i = new ItemParametrizacaoCodigoBem();
        i.setIndice(indice);
        i.setTipoVariavelCodigoBem(tipo.getEnumId());
        i.setVariavelFixa(fixa);
        i.setMascara(mascara);
        i.setFixo(0.0);
        i.setParametrizacaoCodigoBem(p);
        p.getItemParametrizacaoCodigoBem().add(i);
        return i;
    }

    /**
     * Saves through the service so the code is generated on save. The unique suffix keeps
     * descriptions apart across runs.
     */
    private Bem bem(TipoBem tipo) {
        Bem b = new Bem();
        b.setDescricao("Veículo " + unico());
        b.setTipoBem(tipo);
        return service.saveOrUpdate(b);
    }

    @Test
    void assetCodeFromTheParametrizationOfItsType() {
        String u = unico();
        // A V followed by the last five characters of the unique value. The prefix differs on each
        // run, so this type's sequence starts at 0001.
        String prefixo = "V" + u.substring(u.length() - 5);
        TipoBem tipo = new TipoBem();
        tipo.setDescricao("Veículos " + u);
        ParametrizacaoCodigoBem p = new ParametrizacaoCodigoBem();
        // The items are added in the order 2, 0, 1. The expected code still reads type content,
        // then the text, then the four-digit sequence, which shows indice sets the layout, not
        // insertion order.
        item(p, "2", EnumConstTipoItemParametrizacaoCodigoBem.TIPO_NUMERO, null, "0000");
        item(p, "0", EnumConstTipoItemParametrizacaoCodigoBem.TIPO_TIPO_BEM, null, null);
        item(p, "1", EnumConstTipoItemParametrizacaoCodigoBem.TIPO_TEXTO_LIVRE, "-", null);
        ParametrizacaoCodigoBemTipoBem pt = new ParametrizacaoCodigoBemTipoBem();
        pt.setParametrizacaoCodigoBem(p);
        pt.setTipoBem(tipo);
        pt.setConteudo(prefixo);
        save(tipo, p, pt);

        // Each save takes the next number, padded to the four characters of the mask: first 0001,
        // then 0002.
        assertEquals(prefixo + "-0001", bem(tipo).getCodigo());
        assertEquals(prefixo + "-0002", bem(tipo).getCodigo());

        TipoBem semParametrizacao = new TipoBem();
        semParametrizacao.setDescricao("Outros " + u);
        save(semParametrizacao);
        // Saving an asset of a type with no parametrization link throws with this error code.
        ExceptionRuntimeBase ex = assertThrows(ExceptionRuntimeBase.class, () -> bem(semParametrizacao));
        assertEquals("E.ERP.0411.002", ex.getErrorCode());
    }

    /** With the sequence before a short text, a code typed by hand without that text does not set the next number. */
    @Test
    void sequenceBeforeAShortTextCountsOnlyCodesWithThatText() {
        TipoBem tipo = new TipoBem();
        tipo.setDescricao("Máquinas " + unico());
        ParametrizacaoCodigoBem p = new ParametrizacaoCodigoBem();
        // Here the sequence comes first and the text AB after it, with no type part.
        item(p, "0", EnumConstTipoItemParametrizacaoCodigoBem.TIPO_NUMERO, null, "0000");
        item(p, "1", EnumConstTipoItemParametrizacaoCodigoBem.TIPO_TEXTO_LIVRE, "AB", null);
        ParametrizacaoCodigoBemTipoBem pt = new ParametrizacaoCodigoBemTipoBem();
        pt.setParametrizacaoCodigoBem(p);
        pt.setTipoBem(tipo);
        save(tipo, p, pt);
        Bem manual = new Bem();
        manual.setDescricao("Trator " + unico());
        manual.setTipoBem(tipo);
        // A code typed by hand, 7777, without the AB text. It must not count toward the sequence,
        // so the next generated code is 0001AB and not a number after 7777.
        manual.setCodigo("7777");
        service.saveOrUpdate(manual);

        assertEquals("0001AB", bem(tipo).getCodigo());
    }

    @Test
    void purchaseAndCurrentValue() {
        // Two credits and one debit. The expected purchase value of 1050 equals 1000 + 200 - 150.
        // The expected current value of 900 is 150 below it, the sum of the 50 in other
        // depreciations and the 100 that is non-depreciable.
        DTOBem dto = new DTOBem();
        dto.setComponentesProduto(List.of(componente(EnumLancamentoCTBGerencial.CREDITO, 1000.0),
                componente(EnumLancamentoCTBGerencial.CREDITO, 200.0), componente(EnumLancamentoCTBGerencial.DEBITO, 150.0)));
        dto.setValorOutrasDepreciacoes(50.0);
        dto.setValorNaoDepreciavel(100.0);
        service.apurarValorTotalBem(dto);
        assertEquals(1050.0, dto.getValorCompra());
        assertEquals(900.0, dto.getValorAtual());
        // With a null asset, the key of the returned pair is 0.0.
        assertEquals(0.0, service.apurarDepreciacoesBem(null).getKey());
    }

    /**
     * The debit/credit flag is set from the enum's getValue here, while the code items use
     * getEnumId.
     */
    private DTOBem.DTOBemComponenteCompra componente(EnumLancamentoCTBGerencial tipo, Double valor) {
        DTOBem.DTOBemComponenteCompra c = new DTOBem.DTOBemComponenteCompra();
        c.setDebitoCredito(tipo.getValue());
        c.setValor(valor);
        return c;
    }
}
