/*
 * Commercial proposal with three child lists, all starting empty: referring persons as
 * DTOPropComercialPessoa rows, proposal items and attached technical-sheet models. Items hold only
 * their own id and the proposal id.
 */
package com.fenrevio.touchvomodel.vo.propostacomercial.web;

import com.fenrevio.touchvomodel.vo.propcomercialmodfichatec.web.DTOPropComercialModFichaTec;
import com.fenrevio.touchvomodel.vo.propcomercialpessoa.web.DTOPropComercialPessoa;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPropostaComercial {

    private Long identificador;
    private String observacao;
    private Long pessoaIdentificador;
    private Long representanteIdentificador;
    /**
     * Each entry is a person link row whose propostaComercialIdentificador names the proposal
     * apart from this list.
     */
    private List<DTOPropComercialPessoa> indicantes = new ArrayList<>();
    private List<DTOPropostaComercial.DTOPropComercialItem> itensProposta = new ArrayList<>();
    private List<DTOPropComercialModFichaTec> propComercialModFichaTec = new ArrayList<>();

    @Getter
    @Setter
    public static class DTOPropComercialItem {

        private Long identificador;
        private Long propostaComercialIdentificador;
    }
}
