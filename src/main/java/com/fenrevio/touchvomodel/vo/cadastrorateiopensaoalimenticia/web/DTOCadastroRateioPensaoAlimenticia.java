/*
 * Carries two Long ids and a list of item DTOs from another package; Lombok generates the
 * accessors, and nothing here checks, fills or derives any value.
 */
package com.fenrevio.touchvomodel.vo.cadastrorateiopensaoalimenticia.web;

import com.fenrevio.touchvomodel.vo.itemcadastrorateiopensaoalimenticia.web.DTOItemCadastroRateioPensaoAlimenticia;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOCadastroRateioPensaoAlimenticia {

    private Long eventoPensaoIdentificador;
    private Long tipoCalculoFolhaIdentificador;
    /**
     * Not initialized, so it stays null until a setter or deserializer assigns it; callers must
     * null-check before iterating.
     */
    private List<DTOItemCadastroRateioPensaoAlimenticia> itensCadastroPensao;
}
