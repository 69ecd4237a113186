package com.privenex.service.schedule;

public interface PoScheduleListener {
    void OnTick();
}
