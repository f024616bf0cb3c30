package com.fenrevio.basementorservice.service.impl.smartcomponente.voresult;

import java.util.LinkedList;
import java.util.List;

import lombok.Data;

/**
 * Result of a dashboard smart component: a chart sent to the home panel as JSON, with its title,
 * its kind (as the web chart library names it, e.g. "bar", "line", "pie"), the category labels and
 * one series of values per label set.
 */
@Data
public class SCResultDashboardChart implements InterfaceSCResult {

    private String titulo;
    private String tipoGrafico;
    private List<String> labels = new LinkedList<>();
    private List<Serie> series = new LinkedList<>();

    /**
     * One data series: its name and one value per label, in the labels' order.
     */
    @Data
    public static class Serie {

        private String nome;
        private List<Double> valores = new LinkedList<>();
    }
}
