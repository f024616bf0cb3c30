/*
 * Spring facade that gathers the SPED ECF record builders for L210, M300, M350, N500, N630, N650
 * and N670 behind one service. Each method passes the SpedEcf and its list of ParametrizacaoEcf
 * unchanged to the matching injected component and returns that component's list. No state is kept
 * besides the injected components.
 */
package com.fenrevio.basementorservice.service.impl.spedecf;

import com.fenrevio.basementor.model.vo.ParametrizacaoEcf;
import com.fenrevio.basementor.model.vo.SecfBaseCalculoCsllLucroReal;
import com.fenrevio.basementor.model.vo.SecfBaseCalculoIrpjLucroReal;
import com.fenrevio.basementor.model.vo.SecfCalculoCsllLucroReal;
import com.fenrevio.basementor.model.vo.SecfCalculoIrpjLucroReal;
import com.fenrevio.basementor.model.vo.SecfInfComposicaoCustosLucroReal;
import com.fenrevio.basementor.model.vo.SecfLancParteALacs;
import com.fenrevio.basementor.model.vo.SecfLancParteALalur;
import com.fenrevio.basementor.model.vo.SpedEcf;
import com.fenrevio.basementorexceptions.exceptions.impl.indiceeconomico.ExceptionIndiceEconomico;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SCompSpedEcf extends ServiceGenericImpl {

    /**
     * Field injection: Spring sets each component after construction, so these methods work only
     * on a container-managed instance.
     */
    @Autowired
    private SCompSpedEcfL210 compSpedEcfL210;
    @Autowired
    private SCompSpedEcfM300 compSpedEcfM300;
    @Autowired
    private SCompSpedEcfM350 compSpedEcfM350;
    @Autowired
    private SCompSpedEcfN500 compSpedEcfN500;
    @Autowired
    private SCompSpedEcfN630 compSpedEcfN630;
    @Autowired
    private SCompSpedEcfN650 compSpedEcfN650;
    @Autowired
    private SCompSpedEcfN670 compSpedEcfN670;

    /**
     * The L210 builder checks the SpedEcf dates and tax codes and throws ExceptionInvalidData
     * before it builds any row.
     */
    public List<SecfInfComposicaoCustosLucroReal> buscarDadosL210(SpedEcf spedEcf, List<ParametrizacaoEcf> listParametrizacaoEcf) throws ExceptionInvalidData {
        return compSpedEcfL210.buscarDadosL210(spedEcf, listParametrizacaoEcf);
    }

    /**
     * M300 and M350 also declare ExceptionIndiceEconomico, which passes through unchanged.
     */
    public List<SecfLancParteALalur> buscarDadosM300(SpedEcf spedEcf, List<ParametrizacaoEcf> listParametrizacaoEcf) throws ExceptionInvalidData, ExceptionIndiceEconomico {
        return compSpedEcfM300.buscarDadosM300(spedEcf, listParametrizacaoEcf);
    }

    public List<SecfLancParteALacs> buscarDadosM350(SpedEcf spedEcf, List<ParametrizacaoEcf> listParametrizacaoEcf) throws ExceptionInvalidData, ExceptionIndiceEconomico {
        return compSpedEcfM350.buscarDadosM350(spedEcf, listParametrizacaoEcf);
    }

    /**
     * The four N methods have package-level access, so only classes in this package can call them.
     * Each forwards to the component method named with an M prefix, such as buscarDadosM500 on the
     * N500 component.
     */
    List<SecfBaseCalculoIrpjLucroReal> buscarDadosN500(SpedEcf spedEcf, List<ParametrizacaoEcf> listParametrizacaoEcf) throws ExceptionInvalidData {
        return compSpedEcfN500.buscarDadosM500(spedEcf, listParametrizacaoEcf);
    }

    List<SecfCalculoIrpjLucroReal> buscarDadosN630(SpedEcf spedEcf, List<ParametrizacaoEcf> listParametrizacaoEcf) throws ExceptionInvalidData {
        return compSpedEcfN630.buscarDadosM630(spedEcf, listParametrizacaoEcf);
    }

    List<SecfBaseCalculoCsllLucroReal> buscarDadosN650(SpedEcf spedEcf, List<ParametrizacaoEcf> listParametrizacaoEcf) throws ExceptionInvalidData {
        return compSpedEcfN650.buscarDadosM650(spedEcf, listParametrizacaoEcf);
    }

    List<SecfCalculoCsllLucroReal> buscarDadosN670(SpedEcf spedEcf, List<ParametrizacaoEcf> listParametrizacaoEcf) throws ExceptionInvalidData {
        return compSpedEcfN670.buscarDadosM670(spedEcf, listParametrizacaoEcf);
    }
}
