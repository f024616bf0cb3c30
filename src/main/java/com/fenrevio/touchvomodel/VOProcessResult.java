package com.fenrevio.touchvomodel;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Result of a process: the processed object and the errors found on the way.
 *
 * @param <T> type of the processed object
 */
@Getter
@Setter
public class VOProcessResult<T> {

    private T result;
    private List<VOPRocessErro> erros = new ArrayList<>();

    public VOProcessResult() {
    }

    public void addErro(VOPRocessErro erro) {
        erros.add(erro);
    }

    /**
     * An error found while processing, described for the user.
     */
    @Getter
    @Setter
    public static class VOPRocessErro {

        private String descricao;

        public VOPRocessErro() {
        }
    }
}
