/*
 * Checks the index service's expression expansion on DTOs built in memory. The first argument
 * names the line to expand. processarExpressao returns a string that ToolHexString.decodeToStr
 * turns into the expanded text.
 */
package com.fenrevio.basementorservice.service.impl.indiceeconomico;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementorexceptions.exceptions.impl.indiceeconomico.ExceptionIndiceEconomico;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;
import com.fenrevio.touchvomodel.vo.indiceeconomico.web.DTOIndiceEconomico;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * The expansion of an economic index formula shows each line it refers to with that line's own
 * formula, and refuses lines that refer back to themselves.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceIndiceEconomicoImplTest {

    @Autowired
    ServiceIndiceEconomicoImpl service;

    static DTOIndiceEconomico indice(String... expressoes) {
        DTOIndiceEconomico dto = new DTOIndiceEconomico();
        for (int i = 0; i < expressoes.length; i++) {
            DTOIndiceEconomico.DTOLinhasIndiceEconomico l = new DTOIndiceEconomico.DTOLinhasIndiceEconomico();
            l.setIndice(i + 1);
            l.setDescricao("LINHA " + (i + 1));
            l.setExpressao(expressoes[i]);
            dto.getLinhas().add(l);
        }
        return dto;
    }

    @Test
    void formulaIsExpandedAndALoopOfLinesIsRefused() throws Exception {
        // line 3 uses line 1 directly and through line 2: no loop
        DTOIndiceEconomico dto = indice("10", "@linha_1@ * 2", "@linha_1@ + @linha_2@");
        String expressao = ToolHexString.decodeToStr(service.processarExpressao("@linha_3@", dto));
        assertEquals(3, expressao.split("linha_1\\{ 10 }").length);

        dto.getLinhas().get(0).setExpressao("@linha_3@");
        assertEquals("E.EXC.INDECO.002", assertThrows(ExceptionIndiceEconomico.class,
                () -> service.processarExpressao("@linha_2@", dto)).getErrorCode());
        assertThrows(ExceptionIndiceEconomico.class, () -> service.processarExpressao("@linha_1@", indice("@linha_1@ + 1")));
    }
}
