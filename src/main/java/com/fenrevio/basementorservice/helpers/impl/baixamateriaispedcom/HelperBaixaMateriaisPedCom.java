/*
 * Spring component that holds a BaixaMateriaisPedCom value and saves such values after attaching a
 * generated requisition. build stores its argument in a field that get later returns, so build
 * must run before get on the same instance. onSave works only on its argument and never touches
 * that field.
 */
package com.fenrevio.basementorservice.helpers.impl.baixamateriaispedcom;

import com.fenrevio.basementor.model.vo.BaixaMateriaisPedCom;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.helpers.impl.requisicao.HelperRequisicao;
import com.fenrevio.basementorservice.service.impl.baixamateriaispedcom.ServiceBaixaMateriaisPedComImpl;

import static com.fenrevio.basementortools.tools.methods.ToolMethods.isNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperBaixaMateriaisPedCom implements AbstractHelper<BaixaMateriaisPedCom> {

    /**
     * Set by build and read by get. A Spring component is a singleton by default, so this field is
     * shared by every caller of the instance.
     */
    BaixaMateriaisPedCom baixaMateriaisPedCom;

    HelperRequisicao helperRequisicao;
    ServiceBaixaMateriaisPedComImpl serviceBaixaMateriaisPedCom;

    @Autowired
    public HelperBaixaMateriaisPedCom(HelperRequisicao helperRequisicao,
                                      ServiceBaixaMateriaisPedComImpl serviceBaixaMateriaisPedCom) {
        this.helperRequisicao = helperRequisicao;
        this.serviceBaixaMateriaisPedCom = serviceBaixaMateriaisPedCom;
    }

    @Override
    public HelperBaixaMateriaisPedCom build(BaixaMateriaisPedCom baixaMateriaisPedCom) {
        this.baixaMateriaisPedCom = baixaMateriaisPedCom;
        return this;
    }

    @Override
    public BaixaMateriaisPedCom get() {
        if (!isNull(baixaMateriaisPedCom)) {
            return baixaMateriaisPedCom;
        } else {
            // With nothing built, get returns a new empty object instead of null.
            return new BaixaMateriaisPedCom();
        }
    }

    public BaixaMateriaisPedCom onSave(BaixaMateriaisPedCom vo) {
        // The requisition is generated and attached before saving, so the stored record carries
        // it. If generation throws, saveOrUpdate is never reached.
        Requisicao r = helperRequisicao.gerarRequisicaoBaixaMateriais(vo);
        vo.setRequisicao(r);
        // vo is replaced by the saveOrUpdate result, so callers must use the returned object
        // rather than the argument they passed.
        vo = serviceBaixaMateriaisPedCom.saveOrUpdate(vo);
        return vo;
    }
}
