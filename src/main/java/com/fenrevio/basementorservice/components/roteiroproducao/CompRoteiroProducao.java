/*
 * Static helpers that select a route's phases whose active flag equals 1, either all of them in
 * list order or just the first.
 */
package com.fenrevio.basementorservice.components.roteiroproducao;

import com.fenrevio.basementor.model.vo.FaseProdutiva;
import com.fenrevio.basementor.model.vo.RoteiroProducao;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class CompRoteiroProducao {

    public static final List<FaseProdutiva> getFasesAtivas(RoteiroProducao roteiro){
        return roteiro.getFasesProdutivas().stream().filter(f-> f.getAtivo() == 1).collect(Collectors.toList());
    }

    public static final FaseProdutiva getFirstAtiva(RoteiroProducao roteiro){
        Optional<FaseProdutiva> fases = roteiro.getFasesProdutivas().stream().filter(f-> f.getAtivo() == 1).findFirst();
        // Yields null instead of an Optional when no phase matches, including when the phase list
        // is empty.
        return fases.isPresent() ? fases.get() : null;
    }

}
