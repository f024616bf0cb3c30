/*
 * Serves dynamic expression converters and delegates their parsing and evaluation to
 * CompConvExpressoesDinamica. getTokensConversor loads a converter by id and asks the component
 * for its tokens. getResultadoExpressao evaluates a converter with given tokens against a source
 * object. getConversorByGradeIdentificador walks from a grade color through its product grade to
 * the product's converter, failing with a validation error when any link is missing.
 */
package com.fenrevio.basementorservice.service.impl.conversorexpressoesdinamico;

import com.fenrevio.basementor.model.vo.ConversorExpressoesDinamico;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.components.convexpressoesdinamica.CompConvExpressoesDinamica;
import com.fenrevio.basementorservice.dao.impl.DaoConversorExpressoesDinamicoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementortools.model.string.StringToken;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConversorExpressoesDinamicoImpl extends ServiceGenericEntityImpl<ConversorExpressoesDinamico, Long, DaoConversorExpressoesDinamicoImpl> {

    private CompConvExpressoesDinamica compConvExpressoesDinamica;
    private final ServiceGradeCorImpl serviceGradeCor;

    @Autowired
    public ServiceConversorExpressoesDinamicoImpl(DaoConversorExpressoesDinamicoImpl dao,
                                                  CompConvExpressoesDinamica compConvExpressoesDinamica, ServiceGradeCorImpl serviceGradeCor) {
        super(dao);
        this.compConvExpressoesDinamica = compConvExpressoesDinamica;
        this.serviceGradeCor = serviceGradeCor;
    }

    public List<StringToken> getTokensConversor(Long idConversor) {
        ConversorExpressoesDinamico vo = get(idConversor);
        if (vo != null) {
            return compConvExpressoesDinamica.getAuxTokens(vo, new ArrayList<>());
        }
        // An id that get does not resolve yields an empty list, not null.
        return new ArrayList<>();
    }

    public Double getResultadoExpressao(
            ConversorExpressoesDinamico vo, List<StringToken> tokens, Object source
    ) throws ExceptionInvalidData {
        // Pure delegation: the component takes source, tokens and converter in that order and may
        // throw ExceptionInvalidData.
        return compConvExpressoesDinamica.build(source, tokens, vo);
    }

    public ConversorExpressoesDinamico getConversorByGradeIdentificador(Long idGradeCor) throws ExceptionObjNotFound, ExceptionValidacaoDados {
        GradeCor gradeCor = serviceGradeCor.getOrThrow(idGradeCor);
        // ExceptionObjNotFound can only come from getOrThrow; this check raises E.ERP.1225.002
        // when the grade color has no product grade or that grade has no product.
        if (isNull(gradeCor) || isNull(gradeCor.getProdutoGrade()) || isNull(gradeCor.getProdutoGrade().getProduto())) {
            throw new ExceptionValidacaoDados("E.ERP.1225.002");
        }
        Produto produto = gradeCor.getProdutoGrade().getProduto();
        // A product without a converter raises E.ERP.1225.003, so a non-null converter is always
        // returned.
        if (isNull(produto.getConversorExpressoesDinamico())) {
            throw new ExceptionValidacaoDados("E.ERP.1225.003");
        }
        return gradeCor.getProdutoGrade().getProduto().getConversorExpressoesDinamico();
    }
}
