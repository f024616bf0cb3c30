/*
 * Pairs one Long id with a list of item DTOs from another package, exposed through
 * Lombok-generated accessors with no checks of its own.
 */
package com.fenrevio.touchvomodel.vo.cadastrorateiovalorplanosaude.web;

import com.fenrevio.touchvomodel.vo.itemcadastrorateiovalorplanosaude.web.DTOItemCadastroRateioValorPlanoSaude;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOCadastroRateioValorPlanoSaude {

    private Long eventoPlanoSaudeIdentificador;
    /**
     * Starts null rather than empty, so iterating it right after construction throws a
     * NullPointerException.
     */
    private List<DTOItemCadastroRateioValorPlanoSaude> itensRateio;
}
